/*
 * Builds lookup tables of mail already stored in the database, keyed by mailbox address and
 * message id, so mail that has been fetched before can be recognised. getUIDList and
 * getUIDListbymailadd call getUIDs once for each direction (IN, OUT, JFK) and keep only the
 * addresses configured in ts_mailparam, or the single address given. They then add reject-list
 * UIDs from getRejectRecMail and replicated-mailbox message ids from getSendMail under fixed keys.
 * getUIDListByMailadd takes a separate path through getUIDsByMailadd, which has no retention
 * window. Each private method opens and releases its own connection, and on an error it prints the
 * error and returns whatever it collected before the failure.
 */
package common.mail;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.opt.OptValCache;
import common.utils.Utils;

import enterbean.EntSys;
import enterbean.RandomGUID;

import enterepknl.OptSesEJBBean;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Vector;

/**
 * Has no fields, so every call starts from the database and option values, and no state is kept
 * between calls.
 */
public class UIDLoad {
	
	/**
	 * The result mixes two kinds of keys. Address keys, spelled as in ts_mailparam, map to
	 * msgid→MailOne tables of incoming mail. "OUT" and "JFK" each map address→msgid→MailOne,
	 * "INFORMAL_MAIL" maps address→uid→"", and "SEND_MAIL" maps msgid→"".
	 */
	public HashMap getUIDList(String tenantID) {
		//得到所有需要接收邮件的Mailadd
		Vector vctMailAdd = getMailAddList(tenantID);

		//得到所有的以前得到的信件的UID

		//得到所有的以前得到的收件的UID
		HashMap hm = new HashMap();
		// An empty address argument adds no address filter to the SQL, so this reads every cached
		// row for the direction, and the loop below narrows it to configured mailboxes.
		HashMap hm1 = getUIDs(tenantID, "IN", "");

		//需要得到所有名义在需要接收的邮箱地址中的UID

		for (int i = 0; i < vctMailAdd.size(); i++) {
			String mailAdd = (String) vctMailAdd.get(i);
			//先要判断该Mailadd下是否含有UID
			if (hm1.get(mailAdd.toLowerCase()) == null) {
			} else {
				hm.put(mailAdd, hm1.get(mailAdd.toLowerCase()));
			}
		}

		//得到所有的以前得到的发件的UID
		HashMap hmOUT = new HashMap();
		HashMap hm2 = getUIDs(tenantID, "OUT", "");
		//需要得到所有名义在需要接收的邮箱地址中的UID

		for (int i = 0; i < vctMailAdd.size(); i++) {
			String mailAdd = (String) vctMailAdd.get(i);
			//先要判断该Mailadd下是否含有UID
			if (hm2.get(mailAdd.toLowerCase()) == null) {
			} else {
				hmOUT.put(mailAdd, hm2.get(mailAdd.toLowerCase()));
			}
		}

		//得到所有的以前得到的非正式邮箱发件的UID
		HashMap hmJFK = new HashMap();
		HashMap hm3 = getUIDs(tenantID, "JFK", "");
		//需要得到所有名义在需要接收的邮箱地址中的UID

		for (int i = 0; i < vctMailAdd.size(); i++) {
			String mailAdd = (String) vctMailAdd.get(i);
			//先要判断该Mailadd下是否含有UID
			if (hm3.get(mailAdd.toLowerCase()) == null) {
			} else {
				hmJFK.put(mailAdd, hm3.get(mailAdd.toLowerCase()));
			}
		}

		hm.put("OUT", hmOUT);
		hm.put("JFK", hmJFK);
		// The empty address makes getRejectRecMail return failed UIDs for all addresses, not only
		// configured ones.
		hm.put("INFORMAL_MAIL", this.getRejectRecMail(tenantID, ""));
		hm.put("SEND_MAIL", this.getSendMail(tenantID));
		return hm;
	}
	
	/**
	 * Same result shape as getUIDList, but for one mailbox: the address is pushed into each SQL
	 * query, so only that mailbox's rows are read. mailAdd must be non-null, because it is
	 * lowercased directly for the lookups.
	 */
	public HashMap getUIDListbymailadd(String tenantID, String mailAdd) {
		//得到所有的以前得到的收件的UID
		HashMap hm = new HashMap();
		HashMap hm1 = getUIDs(tenantID, "IN", mailAdd);

		//先要判断该Mailadd下是否含有UID
		if (hm1.get(mailAdd.toLowerCase()) != null) {
			hm.put(mailAdd, hm1.get(mailAdd.toLowerCase()));
		}

		//得到所有的以前得到的发件的UID
		HashMap hmOUT = new HashMap();
		HashMap hm2 = getUIDs(tenantID, "OUT", mailAdd);
		//先要判断该Mailadd下是否含有UID
		if (hm2.get(mailAdd.toLowerCase()) != null) {
			hmOUT.put(mailAdd, hm2.get(mailAdd.toLowerCase()));
		}

		//得到所有的以前得到的非正式邮箱发件的UID
		HashMap hmJFK = new HashMap();
		HashMap hm3 = getUIDs(tenantID, "JFK", mailAdd);
		//先要判断该Mailadd下是否含有UID
		if (hm3.get(mailAdd.toLowerCase()) != null) {
			hmJFK.put(mailAdd, hm3.get(mailAdd.toLowerCase()));
		}

		hm.put("OUT", hmOUT);
		hm.put("JFK", hmJFK);
		hm.put("INFORMAL_MAIL", this.getRejectRecMail(tenantID, mailAdd));
		// getSendMail takes no address, so this entry is the same tenant-wide set whichever
		// mailbox is asked for.
		hm.put("SEND_MAIL", this.getSendMail(tenantID));
		return hm;
	}

	/***************************
	 * Function:    取得所有需要接收邮件Mailadd
	 * @return 所有需要接收邮件的mailadd的Vector对象
	 ****************************/
	private Vector getMailAddList(String tenantID) {

		Vector vct = new Vector();
		Statement st = null;
		ResultSet rs = null;
		//SQL语句
		String sql = null;
		//连接
		Connection conSys = DBConnectionManager.getInstance().getConnection("enter", tenantID);
		try {
			st = conSys.createStatement();
			//取得该服务器上所有需要接收信件的邮箱的mailadd
			if (EntSys.getSysOnline()) {
                    sql = "select c_mailadd from ts_mailparam";
                } else {
                    sql = "select c_mailadd from  ts_mailparam";
                }             
			rs = st.executeQuery(sql);
			while (rs.next()) {
				String mailadd = rs.getString("c_mailadd");
				vct.add(mailadd);
			}
		} catch (SQLException se) {
			// On failure the addresses read so far are returned, possibly none, and getUIDList
			// then yields no per-address entries.
			System.err.println("getMailAddList:"+se.getMessage());
		} finally {
			try {
				if (rs != null) rs.close();
				if (st != null) st.close();
				conSys.close();
			} catch (Exception e) {

			}
		}
		return vct;
	}
	/***************************
	  * Function:    取得所有需要接收的非正式邮箱接收的邮件的UID
	  * @return 所有需要接收的非正式邮箱接收的邮件的mailadd的UID的HashMap对象
	  ****************************/
	 private HashMap getRejectRecMail(String tenantID,String mailadd) {
		HashMap hm = new HashMap();
		HashMap hmUid = null;
		String sql="";
		
		String uid="";
		ResultSet rs=null;
		DBManipulation1 dbManipulation=null;
		
		try {
			//连接
			  dbManipulation = new DBManipulation1(
              "enter",tenantID);

			//取得非正式邮箱邮件的uid和mailadd
			if (EntSys.getSysOnline()) {
                    sql = "SELECT c_uid,c_mailadd FROM ts_mailfailuid ";
                } else {
                    sql = "SELECT c_uid,c_mailadd FROM ts_mailfailuid ";
                }
			// A blank or whitespace-only address reads every row. Otherwise the address is quoted
			// with each single quote doubled, so O'Neil becomes 'O''Neil'.
			if(!mailadd.trim().equals("")) {
				
				String strwhere=" where c_mailadd='"+mailadd.replace("'", "''")+"' ";
				sql += strwhere;
				
			}
			rs=dbManipulation.execSQL(sql);
			while (rs.next()) {
				uid = Utils.nullToSpace(rs.getString("c_uid"));
				// The parameter variable is reused to hold each row's address. Unlike getUIDs,
				// keys here keep their stored case.
				mailadd = Utils.nullToSpace(rs.getString("c_mailadd"));
				// Groups UIDs under their address. A UID repeated for the same address collapses
				// into one key, and the "" value only marks presence.
				if (hm.get(mailadd) == null) {
					hmUid = new HashMap();					
					hmUid.put(uid, "");					
					hm.put(mailadd, hmUid);
				} else {
					hmUid = (HashMap) hm.get(mailadd);
					hmUid.put(uid, "");
					hm.put(mailadd, hmUid);
				}
			} 			
		} catch (Exception e) {
			System.err.println("Error!!!!!! UIDLoad-->getRejectRecMail() catch Exception!");
			e.printStackTrace();
		} finally {

			try {
				if (rs != null) {
					rs.close();
				    rs=null;
				}

				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
				dbManipulation=null;
			} catch (Exception ex) {
				System.err.println("Error!!!!!! UIDLoad-->getRejectRecMail() finally catch Exception!");
				ex.printStackTrace();
			}
			}
		
		return hm;
	}

	/**
	 * 取出复制邮箱已发送邮件的msgid
	 * @param tenantID
	 * @return msgid为键的HashMap对象
	 */
	private HashMap getSendMail(String tenantID){
		
		HashMap hm = new HashMap();
		String sql="";		
		String uid="";
		ResultSet rs=null;
		Statement st=null;
		Connection conSys=null;
		
		DBConnectionManager manager=DBConnectionManager.getInstance();
		try {
			conSys=manager.getConnection(
					"enter",tenantID);
			st=conSys.createStatement();
			
			OptValCache optVal = OptValCache.getInstance();
            String replicationMailFlg = optVal.getOptVal(tenantID,"admin","REPLICATIONGMAILFLG");
            String replicationMailParam = optVal.getOptVal(tenantID,"admin","REPLICATIONGMAILPARAM");
			         
            String[] rmp = replicationMailParam.split(";"); 
            
            if(rmp.length==8 && replicationMailFlg.equals("Y")){        	   
         	    String repmailadd = rmp[0];        	 
         	    
         	    // The address is escaped by doubling single quotes. Only c_msgid is read, and each
         	    // id becomes a key with an empty value.
         	    sql="SELECT c_msgid FROM  ts_sendmailid where c_repmailadd='"+repmailadd.replace("'", "''")+"' ";
         	    
         	    rs=st.executeQuery(sql);
        	    while (rs.next()) {    	    	
        			uid = Utils.nullToSpace(rs.getString("c_msgid"));  								
    				hm.put(uid, "");
	            } 
            }                                	
		} catch (Exception e) {
			System.err.println("Error!!!!!! UIDLoad-->getSendMail() catch Exception： "+e.getMessage());
		} finally {
         try {
        	 if(rs!=null)rs.close();
        	 if(st!=null)st.close();
        	 // The connection is handed back through freeConnection rather than closed directly.
        	 manager.freeConnection(conSys);	 
		} catch (SQLException e) {
			System.err.println("Error!!!!!! UIDLoad-->getSendMail() finally catch Exception： "+e.getMessage());
		} 
      }
		return hm;
	}
	
	/***************************
	 * Function:    取得所有需要输入的mailadd对应的uid,senddate,bodyid
	 * @param strDirect 邮件接受方式
	 * @return HashMap 邮箱地址为键，值为msgid对应MailOne的HashMap
	 ****************************/
	private HashMap getUIDs(String tenantID, String strDirect,String mailadd) {
		//避免Strdirect是空值，对他进行判断
    	tenantID = Utils.nullToSpace(tenantID);
		strDirect = Utils.nullToSpace(strDirect);
		//存储所有uid的HashMap对象，其键为mailadd，值为一个HashMap对象
		HashMap hm = new HashMap();
		//一个mailadd所对应的所有uid
		HashMap hmUid = null;
		//一封邮件的所有需要存储到数据库中的内容
		MailOne mailOne = null;

		ResultSet rs = null;
		//SQL语句
		String sql = null;
		DBManipulation1 dbManipulation=null;
		//邮件的主键索引id
		String cid = "";
		//邮件的uid
		String msgid = "";
		//senddate
		String senddate = "";
		//bodyid
		String bodyid = "";
		//messageid
		String messageid = "";
		//记录msgid缓存保留时间
		String strMsgidCacheRetentionTime = "";
		Integer iMsgidCacheRetentionTime  = 0;
		try {
			//只检索缓存保留时间（天）以内的邮件
			OptSesEJBBean optSesEJB = new OptSesEJBBean();
			// The retention option is in days. Blank becomes 750 and "0" becomes 365000 (365×1000,
			// effectively unlimited). Any other text is parsed as an integer: "30" keeps rows
			// where getdate()-c_senddate is under 30, and non-numeric text throws, leaving an
			// empty map.
			strMsgidCacheRetentionTime = optSesEJB.getOptVal(tenantID,"MSGIDCACHERETENTIONTIME");
			strMsgidCacheRetentionTime = strMsgidCacheRetentionTime.trim();
			if(strMsgidCacheRetentionTime.equals(""))
			{
			    strMsgidCacheRetentionTime = "750";
			}
			//0为永久保存 即（365*1000）
			else if(strMsgidCacheRetentionTime.equals("0"))
			{
			    strMsgidCacheRetentionTime = "365000";   
			}
			iMsgidCacheRetentionTime = Integer.valueOf(strMsgidCacheRetentionTime);

			dbManipulation = new DBManipulation1(
                    "enter",tenantID);

			// IN also accepts rows whose direction is empty or null. JFK needs an exact direction
			// match. Any other direction, such as OUT, needs an exact match and a mailbox
			// configured with c_resvType 'IMAP', and does not exclude empty or placeholder msg
			// ids.
			if (strDirect.equals("IN")) {
                    sql = "select c_id,c_mailadd,c_msg_id,c_senddate,c_bodyid,(select c_messageid from ts_mailexpand where ts_mailexpand.c_id=ts_mail.c_id) as c_messageid from  ts_mail where c_msg_id<>'' and c_msg_id<>'msg-id' and isnull(c_cacheflag,'')<>'1' and (c_direct='" + strDirect + "' or isnull(c_direct,'')='')"
                    +" and (getdate()-c_senddate)<"+iMsgidCacheRetentionTime;
                } else if (strDirect.equals("JFK")) {
                    sql = "select c_id,c_mailadd,c_msg_id,c_senddate,c_bodyid,(select c_messageid from ts_mailexpand where ts_mailexpand.c_id=ts_mail.c_id) as c_messageid from  ts_mail where c_msg_id<>'' and c_msg_id<>'msg-id' and isnull(c_cacheflag,'')<>'1' and c_direct='" + strDirect + "'"
                    +" and (getdate()-c_senddate)<"+iMsgidCacheRetentionTime;
                } else {
                    sql = "select c_id,c_mailadd,c_msg_id,c_senddate,c_bodyid,(select c_messageid from ts_mailexpand where ts_mailexpand.c_id=ts_mail.c_id) as c_messageid from  ts_mail where c_mailadd in (select c_mailadd from  ts_mailparam where c_resvType='IMAP') and isnull(c_cacheflag,'')<>'1' and c_direct='" + strDirect+ "' and (getdate()-c_senddate)<"
                    +iMsgidCacheRetentionTime;
                }
				// Adds the address filter as one more AND condition, with quotes doubled as
				// elsewhere.
				if(!mailadd.trim().equals("")) {
					String strwhere=" and c_mailadd='"+mailadd.replace("'", "''")+"' ";
					sql += strwhere;					
				}
			rs=dbManipulation.execSQL(sql);
			while (rs.next()) {
				
				cid = Utils.nullToSpace(rs.getString("c_id"));
				
				// Lowercased so that callers can match any spelling by lowercasing their own
				// address.
				mailadd = Utils.nullToSpace(rs.getString("c_mailadd")).toLowerCase();
				
				msgid = Utils.nullToSpace(rs.getString("c_msg_id"));
				//没有msgid时用GUID代替
				if (msgid.equals("")||msgid.equals("msg-id")) {
					msgid = RandomGUID.GUID();
				}			
				senddate = Utils.nullToSpace(rs.getString("c_senddate"));
				
				bodyid = Utils.nullToSpace(rs.getString("c_bodyid"));
				
				messageid = Utils.nullToSpace(rs.getString("c_messageid"));
				//存储到MailOne类中
				mailOne = new MailOne();
				mailOne.setOneMailCid(cid);
				mailOne.setOneMailSenddate(senddate);
				mailOne.setBodyid(bodyid);
				mailOne.setMessageid(messageid);
				//如果从HashMap读不到mailadd这个key，说明这个mailadd下没有它的msgid
				if (hm.get(mailadd) == null) {
					hmUid = new HashMap();
					//存储
					hmUid.put(msgid, mailOne);
					//放到hm中
					hm.put(mailadd, hmUid);
				} else {
					hmUid = (HashMap) hm.get(mailadd);
					//存储
					hmUid.put(msgid, mailOne);
					//放到hm中
					hm.put(mailadd, hmUid);
				}

			} //while(rs.next())

		} catch (Exception e) {
			System.out.println("Error!!!!!! UIDLoad-->getUIDs() catch Exception!");
			e.printStackTrace();
		} finally {

			try {
				if (rs != null) {
					rs.close();
				
				}

				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}

			} catch (Exception e) {
				System.out.println("Error!!!!!! UIDLoad-->getUIDs() finally catch Exception!");
				e.printStackTrace();
			}

		}

		return hm;
	}

	//根据mailadd获取该邮箱收件和发件的缓存数据
   	public HashMap getUIDListByMailadd(String mailAdd) {
		// Works on the lowercased address. The result maps that address to its incoming
		// msgid→MailOne table, and "OUT" to a map holding the same address's outgoing table.
		mailAdd=Utils.nullToSpace(mailAdd);
		mailAdd = mailAdd.toLowerCase();

		//得到所有的以前得到的收件的UID
		HashMap hm = new HashMap();
		// The query runs before the empty-address check, and an empty address returns an empty
		// map.
		HashMap hm1 = getUIDsByMailadd(mailAdd, "IN");

		if(mailAdd.equals("")) {
			return hm;
		}
		// The key is put even when no rows exist, so it is present with a null value. getUIDList
		// omits such keys instead.
		hm.put(mailAdd, hm1.get(mailAdd));

		//得到所有的以前得到的发件的UID
		HashMap hmOUT = new HashMap();
		HashMap hm2 = getUIDsByMailadd(mailAdd, "OUT");
		if(mailAdd.equals("")) {
			return hm;
		}
		hmOUT.put(mailAdd, hm2.get(mailAdd));
		hm.put("OUT", hmOUT);

		return hm;
	}
   	
   	/**
   	 * Unlike getUIDs, there is no retention window and no IMAP restriction, and the connection is
   	 * requested without a tenant ID. For directions other than IN, empty or placeholder msg ids
   	 * are not filtered out, so they receive GUIDs below.
   	 */
   	private HashMap getUIDsByMailadd(String mailAdd, String strDirect) {
		//避免Strdirect是空值，对他进行判断
		mailAdd=Utils.nullToSpace(mailAdd);
		mailAdd = mailAdd.toLowerCase();
		strDirect = Utils.nullToSpace(strDirect);
		//存储所有uid的HashMap对象，其键为mailadd，值为一个HashMap对象
		HashMap hm = new HashMap();
		//一个mailadd所对应的所有uid
		HashMap hmUid = null;
		//一封邮件的所有需要存储到数据库中的内容
		MailOne mailOne = null;
		Statement st = null;
		ResultSet rs = null;
		//SQL语句
		String sql = null;
		//连接
		Connection con = DBConnectionManager.getInstance().getConnection("enter");
		//邮件的主键索引id
		String cid = "";
		//邮件的uid
		String msgid = "";
		//mailadd
		String mailadd = "";
		//senddate
		String senddate = "";
		//bodyid
		String bodyid = "";
		//messageid
		String messageid = "";
		try {
			st = con.createStatement();

			if (strDirect.equals("IN")) {
				sql = "select c_id,c_mailadd,c_msg_id,c_senddate,c_bodyid,(select c_messageid from  ts_mailexpand where  ts_mailexpand.c_id= ts_mail.c_id) as c_messageid from  ts_mail where c_mailadd='"
				+ mailAdd.replace("'", "''")+ "' and c_msg_id<>'' and c_msg_id<>'msg-id' and isnull(c_cacheflag,'')<>'1' and (c_direct='"+strDirect+"' or isnull(c_direct,'')='')";
			}else {
				sql = "select c_id,c_mailadd,c_msg_id,c_senddate,c_bodyid,(select c_messageid from  ts_mailexpand where  ts_mailexpand.c_id= ts_mail.c_id) as c_messageid from  ts_mail where c_mailadd='"
				+ mailAdd.replace("'", "''") + "' and isnull(c_cacheflag,'')<>'1' and c_direct='"+strDirect+"'";
			}
			// Only SQLException is caught here; the connection is closed in the finally block
			// either way.
			rs = st.executeQuery(sql);

			while (rs.next()) {
				//用rs来分析一封邮件的所有项目
				cid = Utils.nullToSpace(rs.getString("c_id"));
				//由于现在对mailadd进行验证都是用了小写，在这里统一把得到的mailadd都改为小写
				mailadd = Utils.nullToSpace(rs.getString("c_mailadd")).toLowerCase();
				msgid = Utils.nullToSpace(rs.getString("c_msg_id"));
				if (msgid.equals("")||msgid.equals("msg-id")) {
					msgid = RandomGUID.GUID();
				}
				senddate = Utils.nullToSpace(rs.getString("c_senddate"));
				bodyid = Utils.nullToSpace(rs.getString("c_bodyid"));
				messageid = Utils.nullToSpace(rs.getString("c_messageid"));
				//存储到MailOne类中
				mailOne = new MailOne();
				mailOne.setOneMailCid(cid);
				mailOne.setOneMailSenddate(senddate);
				mailOne.setBodyid(bodyid);
				mailOne.setMessageid(messageid);
				//如果从HashMap读不到mailadd这个key，说明这个mailadd下没有它的msgid
				if (hm.get(mailadd) == null) {
					hmUid = new HashMap();
					//存储
					hmUid.put(msgid, mailOne);
					//放到hm中
					hm.put(mailadd, hmUid);
				} else {
					hmUid = (HashMap) hm.get(mailadd);
					//存储
					hmUid.put(msgid, mailOne);
					//放到hm中
					hm.put(mailadd, hmUid);
				}

			} //while(rs.next())

		} catch (SQLException se) {
			System.out.println("Error!!!!!! UIDLoad-->getUIDs() catch SQLException： " + se.getMessage());
		} finally {

			try {
				if (rs != null) rs.close();
				if (st != null) st.close();
				con.close();
			} catch (Exception e) {
				System.out.println("Error!!!!!! UIDLoad-->getUIDs() finally catch Exception： " + e.getMessage());
			}

		}

		return hm;
	}
   
}
