/*
 * Keeps an in-memory, per-tenant index of mail UIDs, so callers can check whether a message for a
 * mailbox address was already seen and read back its stored send date, body id, message id and
 * cid. A static map holds one UIDCache per tenant ID. init fills that map from UIDLoad, and
 * getInstance loads any tenant that is still missing on first request. Each instance keeps three
 * parallel address-to-UID maps: a main one, an OUT one and a JFK one, and the add, delete, search
 * and getter families come in one variant per map. setUIDINByMailadd and moveUIDoutByMailadd load
 * or drop a single address without reloading the tenant.
 */
package common.mail;

import common.utils.Utils;

import enterbean.EntAsp;
import enterbean.EntSys;

import java.util.HashMap;
import java.util.Iterator;

public class UIDCache {

	/**
	 * Tenant ID to UIDCache; it is created only in init and setUIDINByMailadd, so one of them must
	 * run before getInstance, which dereferences it directly.
	 */
	private static HashMap hmUIDCache;
	/**
	 * Mail address to a map of UID to MailOne; the same map also holds the non-address key
	 * INFORMAL_MAIL (address to UID to empty string) used by addFail and searchFail, and
	 * setUIDINByMailadd stores a SEND_MAIL key here too.
	 */
	private HashMap hmUIDs;
	/**
	 * Mail address to UID to MailOne, taken from the OUT entry of the map the loader returns.
	 */
	private HashMap hmUIDsOUT;
	/**
	 * Mail address to UID to MailOne, taken from the JFK entry of the map the loader returns.
	 */
	private HashMap hmUIDsJFK;
	/**
	 * Set only by the loading constructors; the no-arg constructor leaves it null.
	 */
	private UIDLoad uidLoad;

	/**
	 * Builds an empty placeholder with no loaded data; setUIDINByMailadd uses it when a tenant has
	 * no cache yet, so such an instance has no INFORMAL_MAIL map until an address is loaded into
	 * it.
	 */
	private UIDCache() {
		hmUIDs = new HashMap();
		hmUIDsOUT = new HashMap();
		hmUIDsJFK = new HashMap();
	}

	/**
	 * Loads the whole tenant in one call; the loader returns a single map whose OUT and JFK
	 * entries are split into their own fields and then removed, leaving hmUIDs with only the
	 * remaining keys. A missing OUT or JFK entry leaves the matching field null.
	 */
	private UIDCache(String tenantID) {
		uidLoad = new UIDLoad();
		hmUIDs = uidLoad.getUIDList(tenantID);
		hmUIDsOUT = (HashMap) hmUIDs.get("OUT");
		hmUIDsJFK = (HashMap) hmUIDs.get("JFK");
		hmUIDs.remove("OUT");
		hmUIDs.remove("JFK");
	}

	/**
	 * Same split as the tenant constructor, but the loader is limited to one mail address.
	 */
	private UIDCache(String tenantID, String mailadd) {
		uidLoad = new UIDLoad();
		hmUIDs = uidLoad.getUIDListbymailadd(tenantID, mailadd);
		hmUIDsOUT = (HashMap) hmUIDs.get("OUT");
		hmUIDsJFK = (HashMap) hmUIDs.get("JFK");
		hmUIDs.remove("OUT");
		hmUIDs.remove("JFK");
	}

	/**
	 * Entries are rebuilt without clearing the map first: listed tenants are replaced by freshly
	 * loaded instances and tenants no longer listed stay. When EntSys reports the system offline,
	 * a single instance is loaded with tenant ID "" and stored under that key, so callers must
	 * then pass "" to getInstance.
	 */
	public static void init() {
		if (UIDCache.hmUIDCache == null) {
			UIDCache.hmUIDCache = new HashMap();
		}
		if (EntSys.getSysOnline()){
			Iterator itList = EntAsp.getAllTenantIdList();
			while(itList.hasNext()){
				String tenantID = (String)itList.next();
				UIDCache uidCache = new UIDCache(tenantID);
				UIDCache.hmUIDCache.put(tenantID, uidCache);
			}
		}else{
			System.out.println("正在初始化UIDCache...");
			UIDCache uidCache = new UIDCache("");
			UIDCache.hmUIDCache.put("", uidCache);
			System.out.println("UIDCache初始化完成!");
		}
	}
	
	/**
	 * Loads one address into a tenant's cache and merges it into the existing maps rather than
	 * replacing them, so other cached addresses are kept. The loaded map must carry OUT, JFK and
	 * INFORMAL_MAIL sub-maps, since each is cast and read without a null check.
	 */
	public  static void setUIDINByMailadd(String tenantID,String MailAdd) {
		System.out.println("正在加载邮箱 " + MailAdd + " UIDCache...");
		if(UIDCache.hmUIDCache == null) {
			UIDCache.hmUIDCache = new HashMap();
		}
		if(UIDCache.hmUIDCache.get(tenantID) == null) {
			// A placeholder created here counts as present, so a later getInstance for this tenant
			// will not trigger a full load.
			UIDCache.hmUIDCache.put(tenantID, new UIDCache());
		}
		MailAdd = Utils.nullToSpace(MailAdd);
		UIDCache uidCache = (UIDCache) UIDCache.hmUIDCache.get(tenantID);
		UIDLoad uidLoad = new UIDLoad();
		HashMap hm1 = uidLoad.getUIDListbymailadd(tenantID,MailAdd);
		HashMap hm2 = new HashMap(); 
		if(hm1!=null){
			// Stores whatever the loader has for this address, possibly null; search then treats
			// the address as having no UIDs.
			uidCache.hmUIDs.put(MailAdd, hm1.get(MailAdd));
			uidCache.hmUIDsOUT.put(MailAdd, ((HashMap)hm1.get("OUT")).get(MailAdd));
			uidCache.hmUIDsJFK.put(MailAdd, ((HashMap)hm1.get("JFK")).get(MailAdd));
			// hm2 seeds INFORMAL_MAIL only when it is absent, so failed UIDs already recorded for
			// other addresses survive the merge.
			if (uidCache.hmUIDs.get("INFORMAL_MAIL")==null){
				uidCache.hmUIDs.put("INFORMAL_MAIL", hm2 );
			}	
			((HashMap)uidCache.hmUIDs.get("INFORMAL_MAIL")).put(MailAdd, ((HashMap)hm1.get("INFORMAL_MAIL")).get(MailAdd));
			if (uidCache.hmUIDs.get("SEND_MAIL")==null){
				uidCache.hmUIDs.put("SEND_MAIL", hm2);
			}	
			// Unlike the per-address merges above, SEND_MAIL is replaced by the loaded map as a
			// whole, so the seed put just before is always overwritten.
			uidCache.hmUIDs.put("SEND_MAIL", hm1.get("SEND_MAIL"));
			// Keeps OUT and JFK keys out of the main map, matching the split the constructors
			// make.
			uidCache.hmUIDs.remove("OUT");
			uidCache.hmUIDs.remove("JFK");
		}		
		System.out.println("邮箱 " + MailAdd + " UIDCache加载完成!");
	}
	
	/**
	 * Drops the address from all three maps, so the next search for it returns -1. The
	 * INFORMAL_MAIL record of failed UIDs for the address is left in place, and the static tenant
	 * map is not touched.
	 */
	public void moveUIDoutByMailadd(String tenantID, String MailAdd) {
		MailAdd = Utils.nullToSpace(MailAdd);
		System.out.println("正在移除邮箱 " + MailAdd + " UIDCache...");
		if(this.hmUIDs.get(MailAdd) != null) {
			this.hmUIDs.remove(MailAdd);
		}
		if(this.hmUIDsOUT.get(MailAdd) != null) {
			this.hmUIDsOUT.remove(MailAdd);
		}
		if(this.hmUIDsJFK.get(MailAdd) != null) {
			this.hmUIDsJFK.remove(MailAdd);
		}
		System.out.println("邮箱 " + MailAdd + " UIDCache移除完成!");
	}

	/**
	 * Returns the cached tenant instance, loading it fully from UIDLoad on first request; a tenant
	 * that only has a placeholder from setUIDINByMailadd is returned as is.
	 */
	public static UIDCache getInstance(String tenantID) {
		
		if (UIDCache.hmUIDCache.get(tenantID) == null) {
			UIDCache uidCache = new UIDCache(tenantID);
			UIDCache.hmUIDCache.put(tenantID, uidCache);
		}
		return (UIDCache) UIDCache.hmUIDCache.get(tenantID);
	}

	/**
	 * Records or overwrites the UID in the main map, creating the address bucket on first use.
	 * Every argument goes through Utils.nullToSpace, the same call the lookups apply, so stored
	 * keys and searched keys match. Slashes in the send date become dashes, so a/b/c is kept as
	 * a-b-c.
	 */
	public void add(String MailAdd, String uid, String senddate,
			String bodyid, String messageid, String cid) {
		MailAdd = Utils.nullToSpace(MailAdd);
		uid = Utils.nullToSpace(uid);
		senddate = Utils.nullToSpace(senddate);
		senddate = senddate.replaceAll("/", "-");
		bodyid = Utils.nullToSpace(bodyid);
		messageid = Utils.nullToSpace(messageid);
		cid = Utils.nullToSpace(cid);
		MailOne mailOne = new MailOne();
		mailOne.setOneMailSenddate(senddate);
		mailOne.setBodyid(bodyid);
		mailOne.setMessageid(messageid);
		mailOne.setOneMailCid(cid);
		HashMap hm;
		if (hmUIDs.get(MailAdd) == null) {
			hm = new HashMap();
			hmUIDs.put(MailAdd, hm);
		} else {
			hm = (HashMap) hmUIDs.get(MailAdd);
		}
		hm.put(uid, mailOne);
	}
	
	/**
	 * Same as add but writes to the JFK map; deleteJFK, searchJFK and the JFK getters read it
	 * back.
	 */
	public void addJFK(String MailAdd, String uid, String senddate,
			String bodyid, String messageid, String cid) {
		MailAdd = Utils.nullToSpace(MailAdd);
		uid = Utils.nullToSpace(uid);
		senddate = Utils.nullToSpace(senddate);
		senddate = senddate.replaceAll("/", "-");
		bodyid = Utils.nullToSpace(bodyid);
		messageid = Utils.nullToSpace(messageid);
		cid = Utils.nullToSpace(cid);
		MailOne mailOne = new MailOne();
		mailOne.setOneMailSenddate(senddate);
		mailOne.setBodyid(bodyid);
		mailOne.setMessageid(messageid);
		mailOne.setOneMailCid(cid);
		HashMap hm;
		if (hmUIDsJFK.get(MailAdd) == null) {
			hm = new HashMap();
			hmUIDsJFK.put(MailAdd, hm);
		} else {
			hm = (HashMap) hmUIDsJFK.get(MailAdd);
		}
		hm.put(uid, mailOne);
	}
	
	/**
	 * Marks the UID as failed for the address by storing an empty string under INFORMAL_MAIL. If
	 * that map does not exist, as in a placeholder instance, nothing is recorded and searchFail
	 * returns -1.
	 */
	public void addFail(String MailAdd, String uid) {
		MailAdd = Utils.nullToSpace(MailAdd);
		uid = Utils.nullToSpace(uid);
		HashMap hmFail = (HashMap) hmUIDs.get("INFORMAL_MAIL");
		if(hmFail!=null){
			HashMap hm;
			if (hmFail.get(MailAdd) == null) {
				hm = new HashMap();
				hmFail.put(MailAdd, hm);
			} else {
				hm = (HashMap) hmFail.get(MailAdd);
			}
			hm.put(uid, "");
		}
	}
	
	/**
	 * Same as add but writes to the OUT map, which the OUT search and getter variants read.
	 */
	public void addOUT(String MailAdd, String uid, String senddate,
			String bodyid, String messageid, String cid) {
		MailAdd = Utils.nullToSpace(MailAdd);
		uid = Utils.nullToSpace(uid);
		senddate = Utils.nullToSpace(senddate);
		senddate = senddate.replaceAll("/", "-");
		bodyid = Utils.nullToSpace(bodyid);
		messageid = Utils.nullToSpace(messageid);
		cid = Utils.nullToSpace(cid);
		MailOne mailOne = new MailOne();
		mailOne.setOneMailSenddate(senddate);
		mailOne.setBodyid(bodyid);
		mailOne.setMessageid(messageid);
		mailOne.setOneMailCid(cid);
		HashMap hm;
		if (hmUIDsOUT.get(MailAdd) == null) {
			hm = new HashMap();
			hmUIDsOUT.put(MailAdd, hm);
		} else {
			hm = (HashMap) hmUIDsOUT.get(MailAdd);
		}
		hm.put(uid, mailOne);
	}

	/**
	 * Removes only the main-map entry; a missing address or UID is a no-op, and the address bucket
	 * stays even when emptied.
	 */
	public void delete(String MailAdd, String uid) {
		MailAdd = Utils.nullToSpace(MailAdd);
		uid = Utils.nullToSpace(uid);
		// 知道本地邮箱地址和UID就可以删除
		if (hmUIDs.get(MailAdd) != null) {
			HashMap hm = (HashMap) hmUIDs.get(MailAdd);
			hm.remove(uid);
		}
	}

	/**
	 * JFK counterpart of delete, with the same no-op cases.
	 */
	public void deleteJFK(String MailAdd, String uid) {
		MailAdd = Utils.nullToSpace(MailAdd);
		uid = Utils.nullToSpace(uid);
		// 知道本地邮箱地址和UID就可以删除
		if (hmUIDsJFK.get(MailAdd) != null) {
			HashMap hm = (HashMap) hmUIDsJFK.get(MailAdd);
			hm.remove(uid);
		}
	}

	
	/**
	 * OUT counterpart of delete, with the same no-op cases.
	 */
	public void deleteOUT(String MailAdd, String uid) {
		MailAdd = Utils.nullToSpace(MailAdd);
		uid = Utils.nullToSpace(uid);
		// 知道本地邮箱地址和UID就可以删除
		if (hmUIDsOUT.get(MailAdd) != null) {
			HashMap hm = (HashMap) hmUIDsOUT.get(MailAdd);
			hm.remove(uid);
		}
	}
	
	/**
	 * Returns 1 when the address bucket holds a non-null value for the UID and -1 otherwise,
	 * including when the address was never loaded or was removed.
	 */
	public int search(String MailAdd, String uid) {
		MailAdd = Utils.nullToSpace(MailAdd);
		uid = Utils.nullToSpace(uid);
		if (hmUIDs.get(MailAdd) != null) {
			HashMap hm = (HashMap) hmUIDs.get(MailAdd);
			if (hm.get(uid) != null) {
				return 1;
			} else {
				return -1;
			}
		} else {
			return -1;
		}
	}

	/**
	 * JFK counterpart of search, with the same 1 and -1 results.
	 */
	public int searchJFK(String MailAdd, String uid) {
		MailAdd = Utils.nullToSpace(MailAdd);
		uid = Utils.nullToSpace(uid);
		if (hmUIDsJFK.get(MailAdd) != null) {
			HashMap hm = (HashMap) hmUIDsJFK.get(MailAdd);
			if (hm.get(uid) != null) {
				return 1;
			} else {
				return -1;
			}
		} else {
			return -1;
		}
	}
	
	/**
	 * The empty string stored by addFail is non-null, so a recorded failure yields 1.
	 */
	public int searchFail(String MailAdd, String uid) {
		MailAdd = Utils.nullToSpace(MailAdd);
		uid = Utils.nullToSpace(uid);	
		HashMap hmFail = (HashMap) hmUIDs.get("INFORMAL_MAIL");
		if (hmFail!=null){
			if (hmFail.get(MailAdd) != null) {
				HashMap hm = (HashMap) hmFail.get(MailAdd);
				if (hm.get(uid) != null) {
					return 1;
				} else {
					return -1;
				}
			} else {
				return -1;
			}
		}else {
			return -1;
		}
	}
	
	/**
	 * Scans every MailOne of the address for the message id and returns its cid as an int; for
	 * example, cid "42" gives 42. It returns -1 when nothing matches, when the matching entry's
	 * cid is empty, or as soon as a null value is met, even if a later entry would match. With
	 * several matches, the one returned depends on HashMap iteration order. A non-numeric cid
	 * makes Integer.parseInt throw NumberFormatException.
	 */
	public int searchMessageid(String MailAdd, String messageid) {
		MailAdd = Utils.nullToSpace(MailAdd);
		messageid = Utils.nullToSpace(messageid);
		if (hmUIDs.get(MailAdd) != null) {
			HashMap hm = (HashMap) hmUIDs.get(MailAdd);
			Iterator iterator = hm.keySet().iterator();
			Object key;
			MailOne mailOne = new MailOne();
			String messageid1 = "";
			String cid;
			while (iterator.hasNext()) {
				key = iterator.next();
				mailOne = (MailOne)hm.get(key);
				if (mailOne==null){
					return -1;
				}
				messageid1 = mailOne.getMessageid();
				if (messageid.equals(messageid1)) {
					cid = mailOne.getOneMailCid();
					cid = Utils.nullToSpace(cid);
					if (cid.equals("")){
						return -1;
					}
					return Integer.parseInt(mailOne.getOneMailCid());
				}
			}
			return -1;
		} else {
			return -1;
		}
	}
	
	/**
	 * JFK counterpart of searchMessageid, with the same -1 cases and parse rule.
	 */
	public int searchMessageidJFK(String MailAdd, String messageid) {
		MailAdd = Utils.nullToSpace(MailAdd);
		messageid = Utils.nullToSpace(messageid);
		if (hmUIDsJFK.get(MailAdd) != null) {
			HashMap hm = (HashMap) hmUIDsJFK.get(MailAdd);
			Iterator iterator = hm.keySet().iterator();
			Object key;
			MailOne mailOne = new MailOne();
			String messageid1 = "";
			String cid;
			while (iterator.hasNext()) {
				key = iterator.next();
				mailOne = (MailOne)hm.get(key);
				if (mailOne==null){
					return -1;
				}
				messageid1 = mailOne.getMessageid();
				if (messageid.equals(messageid1)) {
					cid = mailOne.getOneMailCid();
					cid = Utils.nullToSpace(cid);
					if (cid.equals("")){
						return -1;
					}
					return Integer.parseInt(mailOne.getOneMailCid());
				}
			}
			return -1;
		} else {
			return -1;
		}
	}
	
	/**
	 * OUT counterpart of search, with the same 1 and -1 results.
	 */
	public int searchOUT(String MailAdd, String uid) {
		MailAdd = Utils.nullToSpace(MailAdd);
		uid = Utils.nullToSpace(uid);
		if (hmUIDsOUT.get(MailAdd) != null) {
			HashMap hm = (HashMap) hmUIDsOUT.get(MailAdd);
			if (hm.get(uid) != null) {
				return 1;
			} else {
				return -1;
			}
		} else {
			return -1;
		}
	}

	/**
	 * OUT counterpart of searchMessageid, with the same -1 cases and parse rule.
	 */
	public int searchMessageidOUT(String MailAdd, String messageid) {
		MailAdd = Utils.nullToSpace(MailAdd);
		messageid = Utils.nullToSpace(messageid);
		if (hmUIDsOUT.get(MailAdd) != null) {
			HashMap hm = (HashMap) hmUIDsOUT.get(MailAdd);
			Iterator iterator = hm.keySet().iterator();
			Object key;
			MailOne mailOne = new MailOne();
			String messageid1 = "";
			String cid;
			while (iterator.hasNext()) {
				key = iterator.next();
				mailOne = (MailOne)hm.get(key);
				if (mailOne==null){
					return -1;
				}
				messageid1 = mailOne.getMessageid();
				if (messageid.equals(messageid1)) {
					cid = mailOne.getOneMailCid();
					cid = Utils.nullToSpace(cid);
					if (cid.equals("")){
						return -1;
					}
					return Integer.parseInt(mailOne.getOneMailCid());
				}
			}
			return -1;
		} else {
			return -1;
		}
	}
	
	/**
	 * Returns the send date stored for the UID, or "" when the address or UID is absent; dates
	 * added through add already have their slashes turned into dashes.
	 */
	public String getSentDate(String MailAdd, String uid){
		MailOne mailOne = new MailOne();
		String strSentDate = "";
		MailAdd = Utils.nullToSpace(MailAdd);
		uid = Utils.nullToSpace(uid);
		
		if (hmUIDs.get(MailAdd) != null) {
			HashMap hm = (HashMap) hmUIDs.get(MailAdd);
			if (hm.get(uid) != null) {
			 mailOne = (MailOne)hm.get(uid);
			 strSentDate = mailOne.getOneMailSenddate();
			 return strSentDate;
			} else {
				return "";
			}
		} else {
			return "";
		}
	}
	/**
	 * JFK counterpart of getSentDate, with "" for an absent address or UID.
	 */
	public String getSentDateJFK(String MailAdd, String uid){
		MailOne mailOne = new MailOne();
		String strSentDate = "";
		MailAdd = Utils.nullToSpace(MailAdd);
		uid = Utils.nullToSpace(uid);
		
		if (hmUIDsJFK.get(MailAdd) != null) {
			HashMap hm = (HashMap) hmUIDsJFK.get(MailAdd);
			if (hm.get(uid) != null) {
			 mailOne = (MailOne)hm.get(uid);
			 strSentDate = mailOne.getOneMailSenddate();
			 return strSentDate;
			} else {
				return "";
			}
		} else {
			return "";
		}
	}
	
	/**
	 * OUT counterpart of getSentDate, with "" for an absent address or UID.
	 */
	public String getSentDateOUT(String MailAdd, String uid){
		MailOne mailOne = new MailOne();
		String strSentDate = "";
		MailAdd = Utils.nullToSpace(MailAdd);
		uid = Utils.nullToSpace(uid);
		
		if (hmUIDsOUT.get(MailAdd) != null) {
			HashMap hm = (HashMap) hmUIDsOUT.get(MailAdd);
			if (hm.get(uid) != null) {
			 mailOne = (MailOne)hm.get(uid);
			 strSentDate = mailOne.getOneMailSenddate();
			 return strSentDate;
			} else {
				return "";
			}
		} else {
			return "";
		}
	}

/**
 * Returns the stored body id, or "" when the address or UID is absent.
 */
public String getBodyid(String MailAdd, String uid){
	MailOne mailOne = new MailOne();
	String bodyid = "";
	MailAdd = Utils.nullToSpace(MailAdd);
	uid = Utils.nullToSpace(uid);
	
	if (hmUIDs.get(MailAdd) != null) {
		HashMap hm = (HashMap) hmUIDs.get(MailAdd);
		if (hm.get(uid) != null) {
		 mailOne = (MailOne)hm.get(uid);
		 bodyid = mailOne.getBodyid();
		 return bodyid;
		} else {
			return "";
		}
	} else {
		return "";
	}
}

/**
 * JFK counterpart of getBodyid.
 */
public String getBodyidJFK(String MailAdd, String uid){
	MailOne mailOne = new MailOne();
	String bodyid = "";
	MailAdd = Utils.nullToSpace(MailAdd);
	uid = Utils.nullToSpace(uid);
	
	if (hmUIDsJFK.get(MailAdd) != null) {
		HashMap hm = (HashMap) hmUIDsJFK.get(MailAdd);
		if (hm.get(uid) != null) {
		 mailOne = (MailOne)hm.get(uid);
		 bodyid = mailOne.getBodyid();
		 return bodyid;
		} else {
			return "";
		}
	} else {
		return "";
	}
}

/**
 * OUT counterpart of getBodyid.
 */
public String getBodyidOUT(String MailAdd, String uid){
	MailOne mailOne = new MailOne();
	String bodyid = "";
	MailAdd = Utils.nullToSpace(MailAdd);
	uid = Utils.nullToSpace(uid);
	
	if (hmUIDsOUT.get(MailAdd) != null) {
		HashMap hm = (HashMap) hmUIDsOUT.get(MailAdd);
		if (hm.get(uid) != null) {
		 mailOne = (MailOne)hm.get(uid);
		 bodyid = mailOne.getBodyid();
		 return bodyid;
		} else {
			return "";
		}
	} else {
		return "";
	}
}

/**
 * Returns the stored message id, the value searchMessageid matches against, or "" when the address
 * or UID is absent.
 */
public String getMessageid(String MailAdd, String uid){
	MailOne mailOne = new MailOne();
	String Messageid = "";
	MailAdd = Utils.nullToSpace(MailAdd);
	uid = Utils.nullToSpace(uid);
	
	if (hmUIDs.get(MailAdd) != null) {
		HashMap hm = (HashMap) hmUIDs.get(MailAdd);
		if (hm.get(uid) != null) {
		 mailOne = (MailOne)hm.get(uid);
		 Messageid = mailOne.getMessageid();
		 return Messageid;
		} else {
			return "";
		}
	} else {
		return "";
	}
}

/**
 * JFK counterpart of getMessageid.
 */
public String getMessageidJFK(String MailAdd, String uid){
	MailOne mailOne = new MailOne();
	String Messageid = "";
	MailAdd = Utils.nullToSpace(MailAdd);
	uid = Utils.nullToSpace(uid);
	
	if (hmUIDsJFK.get(MailAdd) != null) {
		HashMap hm = (HashMap) hmUIDsJFK.get(MailAdd);
		if (hm.get(uid) != null) {
		 mailOne = (MailOne)hm.get(uid);
		 Messageid = mailOne.getMessageid();
		 return Messageid;
		} else {
			return "";
		}
	} else {
		return "";
	}
}

/**
 * OUT counterpart of getMessageid.
 */
public String getMessageidOUT(String MailAdd, String uid){
	MailOne mailOne = new MailOne();
	String Messageid = "";
	MailAdd = Utils.nullToSpace(MailAdd);
	uid = Utils.nullToSpace(uid);
	
	if (hmUIDsOUT.get(MailAdd) != null) {
		HashMap hm = (HashMap) hmUIDsOUT.get(MailAdd);
		if (hm.get(uid) != null) {
		 mailOne = (MailOne)hm.get(uid);
		 Messageid = mailOne.getMessageid();
		 return Messageid;
		} else {
			return "";
		}
	} else {
		return "";
	}
}

}
