/*
 * Builds and maintains the ts_mailinside table, which copies rows from ts_mail whose sender or
 * copy fields match the addresses of other staff members. InnerMailFlagSetting first copies each
 * staff member's non-empty c_eml from ta_stfcod into ts_usr. It then calls addInnerMail, which
 * acts only when ts_mailinside is empty: for every staff row marked 'Y' it runs the statements
 * built by getSqlByUsrIDOrMail. updOrDelAdjust handles a change to one staff member's addresses by
 * deleting or trimming rows tied to removed addresses and regenerating rows for added ones. Every
 * method opens its own DBManipulation1 handles for the tenant's "usr" and "enter" sources and
 * disconnects them in finally.
 */
package common.mail;

import common.db.DBManipulation1;
import common.utils.Utils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.ejb.EJBException;

/**
 * 邮件初始化函数
 * @description 邮件初始化函数
 */
public class InnerMailFlagSet {
	/**
	 * Passed to every DBManipulation1 this class opens. The no-argument constructor leaves it
	 * empty. findUsrByEmls reads this field, while the other methods take tenantID as a parameter.
	 */
	private String tenantID = "";
	public InnerMailFlagSet(String tenantID) {
		this.tenantID = tenantID;
	}
	public InnerMailFlagSet(){
		
	}

	/**
	 * 功能：初始化ta_stfcod表和ts_usr表中的邮箱为一致,再对内部邮箱进行初始化<br>
	 */
	public boolean InnerMailFlagSetting() {
		DBManipulation1 usrDB = null;
		DBManipulation1 sysDB = null;
		try {
			// 存放更新ts_usr sql字符串的集合
			ArrayList sqlArray = new ArrayList();
			// 创建对ta_stfcod表操作的实例
			usrDB = new DBManipulation1("usr", tenantID);
			// 创建对ts_usr表操作的实例
			sysDB = new DBManipulation1("enter", tenantID);
			// 从ta_stfcod表查询所有不为空的email信息
			ResultSet rs = usrDB
					.execSQL("select c_stfnum,c_eml from ta_stfcod where c_eml<>''");
			// Each row becomes an Object[] holding the parameterized update first, then its values
			// in placeholder order: the email, then the staff number. execUpdate receives the
			// whole list in one call.
			while (rs.next()) {
				// 把邮件信息更新到ts_usr表的sql字符串添加到集合
				sqlArray.add(new Object[] { "update ts_usr set c_eml=? where c_stf_id=?",
						rs.getString("c_eml"), rs.getString("c_stfnum") });
			}
			// 更新ts_usr表的邮箱信息
			sysDB.execUpdate(sqlArray);
		} catch (Exception e) {
			// Failures in the copy step are only printed, so the method still goes on to
			// addInnerMail.
			e.printStackTrace();
		} finally {
			try {
				usrDB.disConnect();
				sysDB.disConnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 处理内部邮箱数据
		return addInnerMail(tenantID);
	}

	/**
	 * 功能：处理内部邮箱数据  从数据库中获取所有具有内部邮箱的账号，到方法getSqlByUsrIDOrMail中来生成执行的sql
	 * 
	 * 注：方法getSqlByUsrIDOrMail是从数据库里获取具有本邮箱的账号
	 */
	private boolean addInnerMail(String tenantID) {
		DBManipulation1 DBsys = null;
		DBManipulation1 DBusr = null;
		boolean result = false;
		ResultSet rs = null;
		List executeSQL = null;
		try {
			DBsys = new DBManipulation1("enter", tenantID);
			DBusr = new DBManipulation1("usr", tenantID);
			// 如果表ts_mailinside中没有数据，从进行内部邮箱处理,如果存在数据，则不处理
			rs = DBsys.execSQL("select count(1) from ts_mailinside");
			// A non-zero count means the table was already built, so the method returns false
			// without changing anything. Initialization therefore runs only while ts_mailinside is
			// empty.
			if (rs.next() && rs.getInt(1) > 0) {
				return false;
			}
			rs = DBusr
					.execSQL("select c_stfnum from ta_stfcod where c_eml<>'' and c_mrk='Y'");
			while (rs.next()) {
				// Passing an empty eml and a null type selects the initialization mode. In that
				// mode the address list comes from getAllStfnumEml with "Y" and is split on
				// commas, no inside_id column is selected, and no addWhere branch is added.
				executeSQL = getSqlByUsrIDOrMail(Utils
						.nullToSpace(rs.getString("c_stfnum"))
						.trim(), "", null, tenantID);
				if (executeSQL != null) {
					// result holds only the outcome of the last execUpdate. If every call to
					// getSqlByUsrIDOrMail returns null, result stays false.
					result = DBsys.execUpdate(executeSQL);
				}
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				DBsys.disConnect();
				DBusr.disConnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 功能：生成具有内部邮箱的账号sql 根据员工代码和邮箱地址得到该员工和该邮箱的信息，把相关信息插入到数据库
	 * 注:sql where 语句中具有多个邮箱的关系用or 连接
	 */
	private List getSqlByUsrIDOrMail(String usr_id, String eml,
			String type, String tenantID) {
		// Holds the c_id values already handled, so a mail row returned more than once yields only
		// one statement.
		List<String> Allids = new ArrayList<String>();

		DBManipulation1 DBusr = null;
		DBManipulation1 DBsys = null;
		// 创建存放sql语句的缓冲区
		StringBuffer sql = new StringBuffer();
		List executeSQL = new ArrayList();
		String stfemls = "";
		// Collects an extra OR branch that is used only in "eml" mode. It matches mail where one
		// of the given addresses is the sender or copy recipient and the mailbox c_mailadd belongs
		// to another staff member.
		StringBuilder addWhere = new StringBuilder();
		addWhere.append(" or (");
		// sql中占位符对应的参数
		List<String> sqlParams = new ArrayList<String>();
		List<String> whereParams = new ArrayList<String>();
		try {

			DBusr = new DBManipulation1("usr", tenantID);
			DBsys = new DBManipulation1("enter", tenantID);
			// 返回具有该账户对该邮箱所有权限的邮箱地址
			stfemls = getAllStfnumEml(usr_id.trim(), "Y", tenantID);

			// 如果是账户新加的邮箱，当删除或修改原有邮箱时，做额外处理
			if (type != null && "eml".equals(type)) {
				// In "eml" mode the caller's semicolon-separated list replaces the looked-up
				// addresses. An empty list returns null, so the caller adds no statements.
				if (eml == null || "".equals(eml)) {
					return null;
				}
				stfemls = eml;
			}
			// 利用sql语句从数据库获取相关信息
			sql
					.append("select c_user,c_mailadd,c_folder,c_id,c_from,c_copycc,c_subject,c_bodyid,c_delflg,(select trim(c_id) from ts_usr where c_stf_id=?"
							+ ") as usr_id,c_subject,c_filenam,c_size,c_secretflg,c_senddate,c_readflg,c_audflg,c_priority,c_ex1");
			sqlParams.add(usr_id);
			if ("eml".equals(type)) {
				sql
						.append(",(select c_id from ts_mailinside where c_id=tm.c_id) as inside_id");
			}
			// Main filter: the row is in the sent or inbox folder, c_user equals this staff
			// member's ts_usr id, c_mailadd is one of their own addresses, and the sender or copy
			// field holds another staff member's address. The parenthesis opened here is closed at
			// the order-by.
			sql
					.append(" from ts_mail tm where (c_folder='已发送的邮件' or c_folder ='收件箱')   and ( (select trim(c_id) from ts_usr where c_stf_id=?)=c_user and (");
			sqlParams.add(usr_id);
			String[] emls = null;
			// getAllStfnumEml returns quoted addresses joined by commas, while updOrDelAdjust
			// passes a plain list joined by semicolons, so the separator follows the mode.
			if (type != null && "eml".equals(type)) {
				emls = stfemls.split(";");
			} else {
				emls = stfemls.split(",");
			}
			// String.split drops trailing empty strings, so the length is zero only when the
			// string is all separators, such as ",,". An empty string still yields one empty
			// element.
			if (emls.length == 0) {
				return null;
			}
			String emlOne = "";
			for (int k = 0; k < emls.length; k++) {
				if (k > 0) {
					sql
							.append(" or ");
					addWhere.append(" or ");
				}
				emlOne = Utils.nullToSpace(
						emls[k]).trim().toLowerCase();
				// 已带引号的邮箱去掉引号
				if (emls[k].startsWith("'") && emls[k].endsWith("'")
						&& emlOne.length() >= 2) {
					emlOne = emlOne.substring(1, emlOne.length() - 1);
				}
				sql.append("c_mailadd=?");
				sqlParams.add(emlOne);
				addWhere.append("lower(c_from)=? or lower(c_copycc)=?");
				whereParams.add(emlOne);
				whereParams.add(emlOne);
			}
			sql.append(") and (");
			addWhere.append(") and (");

			// With "N", getAllStfnumEml returns the addresses of every other staff row. Their
			// quotes are removed before splitting.
			stfemls = getAllStfnumEml(usr_id, "N", tenantID);
			emls = stfemls.replaceAll("'", "").split(",");
			if (emls.length == 0) {
				return null;
			}

			for (int j = 0; j < emls.length; j++) {
				if (j > 0) {
					sql
							.append(" or ");
					addWhere.append(" or ");
				}
				// 把邮箱转为小写
				emlOne = Utils.nullToSpace(
						emls[j]).trim().toLowerCase();
				sql
						.append("lower(c_from)=?"
								+ " or lower(c_from) like ?"
								+ " or lower(c_from) like ?"
								+ " or lower(c_from) like ?"
								+ " or lower(c_copycc)=?"
								+ " or lower(c_copycc) like ?"
								+ " or lower(c_copycc) like ?"
								+ " or lower(c_copycc) like ?");
				sqlParams.add(emlOne);
				sqlParams.add("%" + emlOne + ";%");
				sqlParams.add("%;" + emlOne + ";%");
				sqlParams.add("%;" + emlOne + "%");
				sqlParams.add(emlOne);
				sqlParams.add("%" + emlOne + ";%");
				sqlParams.add("%;" + emlOne + ";%");
				sqlParams.add("%;" + emlOne + "%");
				// 已带引号的邮箱去掉引号
				if (emls[j].startsWith("'") && emls[j].endsWith("'")
						&& emlOne.length() >= 2) {
					emlOne = emlOne.substring(1, emlOne.length() - 1);
				}
				addWhere.append("c_mailadd=?");
				whereParams.add(emlOne);
			}
			
			addWhere.append(")");
			sql.append(")");
			// The addWhere branch and its parameters are appended only in "eml" mode. They go
			// after the main parameters because binding below is purely positional.
			if (type != null && "eml".equals(type)) {
				sql.append(addWhere);
				sqlParams.addAll(whereParams);
			}
			sql.append(") order by c_senddate desc");
			// 执行sql
			PreparedStatement preparedStatement = DBsys.prepareSQL(sql
					.toString());
			for (int p = 0; p < sqlParams.size(); p++) {
				// JDBC parameter indexes start at 1, so list entry p is bound to p + 1.
				preparedStatement.setString(p + 1, sqlParams.get(p));
			}
			ResultSet rs = preparedStatement.executeQuery();
			while (rs.next()) {
				if (Allids.contains(Utils
						.nullToSpace(rs.getString("c_id"))
						.trim())) {
					continue;
				} else {
					Allids
							.add(Utils
									.nullToSpace(
											rs.getString("c_id"))
									.trim());
				}
				sql = new StringBuffer();
				String c_user2 = "";
				String c_user3 = "";
				// c_user2 becomes the ';'-terminated ts_usr ids whose c_eml matches the sender.
				// c_user3 is filled only for sent mail, from the copy field.
				c_user2 = Utils.nullToSpace(findUsrByEmls(rs
						.getString("c_from")))
						.trim();
				if (Utils.nullToSpace(rs.getString("c_folder")).trim()
						.equals("已发送的邮件")) {
					c_user3 = Utils.nullToSpace(
							findUsrByEmls(rs.getString("c_copycc")))
							.trim();
				}
				// 发件人和抄送人都不是内部账号时跳过
				if ("".equals(c_user2) && "".equals(c_user3)) {
					continue;
				}
				// 已存在于ts_mailinside表则更新，否则插入到ts_mailinside表
				if ("eml".equals(type)
						&& !""
								.equals(Utils
										.nullToSpace(rs
												.getString("inside_id")))) {
					String strWhere = "";
					if (Utils.nullToSpace(rs.getString("c_folder")).trim()
							.equals("已发送的邮件")) {
						strWhere = ",c_user3='" + c_user3 + "'";
					}

					sql
							.append("update ts_mailinside set c_user2='"
									+ c_user2
									+ "'"
									+ strWhere
									+ " where c_id='"
									+ Utils.nullToSpace(
											rs.getString("c_id")).trim()
									+ "'");
					executeSQL.add(sql.toString());
				} else {
					// The 19 values follow the column list of the insert in order.
					executeSQL.add(new Object[] {
							"insert into ts_mailinside(c_user,c_mailadd,c_folder,c_id,c_user2,c_from,c_user3,c_copycc,c_subject,c_filenam,c_size,c_secretflg,c_senddate,c_readflg,c_audflg,c_priority,c_bodyid,c_ex1,c_delflg) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							Utils.nullToSpace(rs.getString("c_user")).trim(),
							Utils.nullToSpace(rs.getString("c_mailadd")).trim(),
							Utils.nullToSpace(rs.getString("c_folder")).trim(),
							Utils.nullToSpace(rs.getString("c_id")).trim(),
							c_user2,
							Utils.nullToSpace(rs.getString("c_from")).trim(),
							c_user3,
							Utils.nullToSpace(rs.getString("c_copycc")).trim(),
							Utils.nullToSpace(rs.getString("c_subject")).trim(),
							Utils.nullToSpace(rs.getString("c_filenam")).trim(),
							Utils.nullToSpace(rs.getString("c_size")).trim(),
							Utils.nullToSpace(rs.getString("c_secretflg")).trim(),
							Utils.nullToSpace(rs.getString("c_senddate")).trim(),
							Utils.nullToSpace(rs.getString("c_readflg")).trim(),
							Utils.nullToSpace(rs.getString("c_audflg")).trim(),
							Utils.nullToSpace(rs.getString("c_priority")).trim(),
							Utils.nullToSpace(rs.getString("c_bodyid")).trim(),
							Utils.nullToSpace(rs.getString("c_ex1")).trim(),
							Utils.nullToSpace(rs.getString("c_delflg")).trim() });
				}
			}
		} catch (Exception e) {
			// On failure the method still returns the statements collected so far, not null.
			e.printStackTrace();
		} finally {
			try {
				DBsys.disConnect();
				DBusr.disConnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return executeSQL;
	}

	/**
	 * 功能：根据邮箱地址知道用户信息
	 */
	public String findUsrByEmls(String eml) throws Exception {
		// 邮箱处理数据库接口
		DBManipulation1 dbManipulation1 = null;
		// Empty or null input returns "" before any connection is opened.
		if (eml == null || eml.equals("")) {
			return "";
		}
		if (dbManipulation1 == null) {
			dbManipulation1 = new DBManipulation1("enter",tenantID);
		}
		// The input is a ';'-separated list, and blank entries are skipped below.
		String emls[] = eml.trim().split(";");
		ResultSet rs = null;
		String sql = "";
		String users = "";
		String OneEml = "";
		// sql中占位符对应的参数
		List<String> params = new ArrayList<String>();
		try {
			for (int i = 0; i < emls.length; i++) {
				if (emls[i] == null || "".equals(emls[i])) {
					continue;
				}
				OneEml = Utils
						.nullToSpace(emls[i]).toLowerCase();
				sql += " lower(c_eml)=?"
						+ " or lower(c_eml) like ?"
						+ " or lower(c_eml) like ?"
						+ " or lower(c_eml) like ? or";
				params.add(OneEml);
				params.add("%;" + OneEml + "%");
				params.add("%" + OneEml + ";%");
				params.add("%;" + OneEml + ";%");

			}
			// 去掉最后一个or
			if (!"".equals(sql)) {
				sql = sql.substring(0, sql.length() - 2);
			}
			PreparedStatement preparedStatement = dbManipulation1
					.prepareSQL("select c_id from ts_usr where " + sql);
			for (int i = 0; i < params.size(); i++) {
				preparedStatement.setString(i + 1, params.get(i));
			}
			rs = preparedStatement.executeQuery();
			// Ids are each followed by ';', for example "u1;u2;". updOrDelAdjust relies on this
			// form when it removes user + ";".
			while (rs.next()) {
				users += Utils.nullToSpace(
						rs.getString("c_id")).trim()
						+ ";";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 断开数据库连接
			if (dbManipulation1 != null) {
				dbManipulation1.disConnect();
			}
		}
		return users;
	}

	/**
	 * 根据登录帐号获得关联账号的所有邮箱地址
	 * 
	 * @param stfnum
	 *            登录帐号
	 * @param state
	 *            内部账号判断标志
	 * @return String
	 */
	public static String getAllStfnumEml(String stfnum, String state,
			String tenantID) {
		DBManipulation1 DBstate = null;
		ArrayList<String> al_Tmp = new ArrayList<String>();
		ArrayList<String> al_Tmp2 = new ArrayList<String>();
		String strSql = "", c_eml = "", eml = "";
		try {
			DBstate = new DBManipulation1("usr", tenantID);
			// "Y" selects this staff member's row, or every row when stfnum is "%". Any other
			// state selects all other staff rows.
			if (state.equals("Y")) {
				strSql = "SELECT c_eml FROM ta_stfcod where (c_stfnum='"
						+ Utils.pasteStr(stfnum) + "'" + " or '%'='"
						+ Utils.pasteStr(stfnum) + "') "
						+ "AND c_eml IS NOT NULL AND c_eml<>''";
			} else {
				strSql = "SELECT c_eml FROM ta_stfcod where c_stfnum <> '"
						+ Utils.pasteStr(stfnum) + "'"
						+ " AND c_eml IS NOT NULL AND c_eml<>''";
			}
			// Each returned row is a list whose first element is c_eml.
			al_Tmp = DBstate.execSQL(strSql, 1);
			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				al_Tmp2 = (ArrayList) it.next();
				eml = al_Tmp2.get(0).toString().trim();
				if (!eml.equals("")) {
					StringTokenizer st = new StringTokenizer(eml, ";");
					while (st.hasMoreTokens()) {
						String strCur = st.nextToken();
						if (!strCur.trim().equals("")) {
							strCur = "'" + strCur + "'";
							if (!c_eml.trim().equals("")) {
								c_eml = c_eml + "," + strCur;
							} else {
								c_eml = c_eml + strCur;
							}
						}
					}
				}
			}
			// When no address is found the result is "''", so callers always receive a non-empty
			// string.
			if (c_eml.equals("")) {
				c_eml = "''";
			}
			c_eml = c_eml.toLowerCase();
		} catch (Exception ex) {
			// Unlike the other methods, this one turns failures into an EJBException carrying the
			// message.
			System.out.println("strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				DBstate.disConnect();
			} catch (Exception ex) {
				throw new EJBException(ex.getMessage());
			}
		}
		return c_eml;
	}

	/**
	 * 功能：员工信息修改时更新内部邮箱数据或者删除相关数据
	 */
	public void updOrDelAdjust(String stfnum, String user, String oldEmails,
			String newEmails, String tenantID) {
		// 邮箱处理数据库接口
		DBManipulation1 DBsys = null;
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		String sql = "";
		String eml = "";
		try {
			user = user.trim();
			DBsys = new DBManipulation1("enter", tenantID);
			String delCID = "";
			boolean delFlg = false;
			ArrayList sqlList = new ArrayList();
			// oldEmails uses the comma-separated, quoted form, while newEmails is a plain
			// ';'-separated list.
			String[] oldEmail = oldEmails.split(",");
			String[] newEmail = newEmails.split(";");

			// 获取相同的邮箱账号，即不用做删除修改操作的账号
			for (int i = 0; i < oldEmail.length; i++) {
				for (int k = 0; k < newEmail.length; k++) {
					eml = Utils.nullToSpace(oldEmail[i]);
					// 去掉首尾的单引号
					if (eml.startsWith("'") == true) {
						eml = eml.substring(1, eml.length());
					}
					if (eml.endsWith("'") == true) {
						eml = eml.substring(0, eml.length() - 1);
					}
					if (eml.equals(Utils.nullToSpace(newEmail[k]))
							&& !"".equals(eml)) {
						// 过滤掉相同邮箱账号

						oldEmails = oldEmails.replace(oldEmail[i] + ",", "")
								.replace(oldEmail[i], "");
						newEmails = newEmails.replace(newEmail[k] + ";", "")
								.replace(newEmail[k], "");
					}
				}
			}
			oldEmail = oldEmails.trim().split(",");
			// 含有原有邮箱账号的邮件，就要全部做一次删除或修改操作
			if (oldEmail.length > 0 && !"".equals(oldEmails)
					&& !"''".equals(oldEmails)) {
				// Selects ts_mailinside rows whose mailbox, sender or copy field mentions any
				// removed address, using nine placeholders per address.
				sql = "select c_id,c_subject,c_user,c_user2,c_user3,c_folder from ts_mailinside where ";
				for (int j = 0; j < oldEmail.length; j++) {
					if (j > 0) {
						sql += " or ";
					}
					sql = sql
							+ " c_mailadd = ? or c_from=? or c_from like ? or c_from like ? or c_from like ? or c_copycc =? or c_copycc like ? or c_copycc like ? or c_copycc like ?";
				}
				preparedStatement = DBsys.prepareSQL(sql);
				int index = 0;
				for (int w = 0; w < oldEmail.length; w++) {
					eml = Utils.nullToSpace(oldEmail[w]);
					if (eml.startsWith("'") == true) {
						eml = eml.substring(1, eml.length());
					}
					if (eml.endsWith("'") == true) {
						eml = eml.substring(0, eml.length() - 1);
					}

					// 每个邮箱对应9个参数
					index = w * 9;
					preparedStatement.setString(index + 1, eml);
					preparedStatement.setString(index + 2, eml);
					preparedStatement.setString(index + 3, "%;" + eml + "%");
					preparedStatement.setString(index + 4, "%;" + eml + ";%");
					preparedStatement.setString(index + 5, "%" + eml + ";%");
					preparedStatement.setString(index + 6, eml);
					preparedStatement.setString(index + 7, "%;" + eml + "%");
					preparedStatement.setString(index + 8, "%;" + eml + ";%");
					preparedStatement.setString(index + 9, "%" + eml + ";%");
				}

				rs = preparedStatement.executeQuery();
				// Each row is either marked for deletion or queued for an update. delCID collects
				// quoted ids such as "'id1','id2'," for one delete statement.
				while (rs.next()) {
					delFlg = false;
					// 该账号本人的邮件，就直接删除
					if (Utils.nullToSpace(rs.getString("c_user")).trim()
							.equals(user)) {
						delCID = delCID
								+ "'"
								+ Utils.nullToSpace(rs.getString("c_id"))
										.trim() + "',";
						continue;
					}

					String c_user2 = Utils.nullToSpace(
							rs.getString("c_user2")).trim();
					String c_user3 = Utils.nullToSpace(
							rs.getString("c_user3")).trim();

					// 垃圾箱，直接删除
					if ("垃圾箱".equals((rs.getString("c_folder").trim()))) {
						delCID = delCID
								+ "'"
								+ Utils.nullToSpace(rs.getString("c_id"))
										.trim() + "',";
					}
					// 收件箱,邮件只有一个接收账号，直接删除
					else if ("收件箱".equals((rs.getString("c_folder").trim()))
							&& !"".equals(c_user2)
							&& (c_user2.equals(user + ";") || c_user2
									.equals(user))) {
						delCID = delCID
								+ "'"
								+ Utils.nullToSpace(rs.getString("c_id"))
										.trim() + "',";

					}
					// 已发送的邮件,判断是否需要更新发送和接收信息
					else if ("已发送的邮件".equals((rs.getString("c_folder").trim()))) {
						// 收件人中含有该账号
						if (c_user2.indexOf(user + ";") != -1)
						{
							if (!"".equals(c_user2)
									&& ((user + ";").equals(c_user2) || c_user2
											.equals(c_user2))) {

								delFlg = true;
							}

						}
						// 抄送人中含有该账号
						if (c_user3.indexOf(user) != -1)
						{
							if (!"".equals(c_user3)
									&& (user + ";").equals(c_user3) || c_user3
											.equals(user)) {

								delFlg = true;
							}
						}
					}

					// 执行更新或者删除操作
					if (delFlg) {

						// 如果更新后没有收件人,则删除记录
						if ("".equals(Utils.nullToSpace(
								rs.getString("c_user2")).replace(
								user + ";", "").trim())
								&& "".equals(Utils.nullToSpace(
										rs.getString("c_user3"))
										.replace(user + ";", ""))) {
							delCID = delCID
									+ "'"
									+ Utils.nullToSpace(
											rs.getString("c_id")).trim()
									+ "',";
						} else {
							// 直接删除相关邮箱账号
							sqlList
									.add("update ts_mailinside set c_user2='"
											+ Utils
													.nullToSpace(
															rs
																	.getString("c_user2"))
													.replace(user + ";", "")
											+ "',c_user3='"
											+ Utils
													.nullToSpace(
															rs
																	.getString("c_user3"))
													.replace(user + ";", "")
											+ "' where c_id ='"
											+ Utils.nullToSpace(
													rs.getString("c_id"))
													.trim() + "'");
						}

					}

				}

				if (delCID != null && !"".equals(delCID)) {
					if (delCID.endsWith(",")) {
						// Drops the trailing comma, turning "'a','b'," into "'a','b'".
						delCID = delCID.substring(0, delCID.length() - 1);
					}
					sqlList
							.add("delete ts_mailinside where c_id in(" + delCID
									+ ")");
				}
			}

			newEmail = Utils.nullToSpace(newEmails).trim().split(";");
			// 用户增加但未删除的邮箱地址，重新生成相关数据
			if (!"".equals(newEmail)) {
				// Rows for the added addresses are rebuilt in "eml" mode, which updates matching
				// ts_mailinside rows and inserts the rest.
				List addSQL = getSqlByUsrIDOrMail(stfnum, newEmails,
						"eml", tenantID);
				if (addSQL != null)
					sqlList.addAll(addSQL);
			}

			// The deletes and updates are queued before the regenerated statements, and all of
			// them run in one execUpdate call in list order.
			if (sqlList.size() > 0) {
				DBsys.execUpdate(sqlList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 断开数据库连接
			try {
				DBsys.disConnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
