/*
 * Carries the fields of one mail as strings: original author id, send date, body flag and message
 * id. Each setter runs its input through Utils.nullToSpace before storing it, and each getter
 * returns the stored value.
 */
package common.mail;

import common.utils.Utils;

public class MailOne {

    private String cid = "";                    //원글작성자아이디
    private String senddate = "";               //보낸일시
    private String bodyid = "";                 //1:내용,첨부화일 있음  ""-내용,첨부화일 없음
    private String messageid = "";                 // 메시지아이디

    public MailOne(){
		cid = "";                    //원글작성자아이디
		senddate = "";               //보낸일시
		bodyid = "";                 //1:내용,첨부화일 있음  ""-내용,첨부화일 없음
		messageid = "";                 // 메시지아이디
    }


    public void setOneMailCid(String strCid)
	{
	    strCid=Utils.nullToSpace(strCid);
	    cid=strCid;
	}

	public String getOneMailCid()
	{
	    return cid;
	}

    public void setOneMailSenddate(String strSenddate)
	{
	    strSenddate=Utils.nullToSpace(strSenddate);
	    senddate=strSenddate;
	}

	public String getOneMailSenddate()
	{
	    return senddate;
	}

    public void setBodyid(String strBodyid)
	{
	    strBodyid=Utils.nullToSpace(strBodyid);
	    // Any value not equal to "" after nullToSpace is stored as "1", so "abc" or "2" both
	    // become "1"; only "" is kept as is.
	    if(!strBodyid.equals(""))
	        strBodyid="1";
	    bodyid=strBodyid;
	}

	public String getBodyid()
	{
	    return bodyid;
	}

    public void setMessageid(String strMessageid)
	{
	    strMessageid=Utils.nullToSpace(strMessageid);
	    messageid=strMessageid;
	}

	public String getMessageid()
	{
	    return messageid;
	}

	public static void main(String[] args) {
	}

}
