create table if not exists ts_mailparam (c_mailadd varchar(200), c_resvType varchar(20));
create table if not exists ts_mail (c_id varchar(50), c_user varchar(50), c_mailadd varchar(200), c_folder varchar(100), c_msg_id varchar(500), c_senddate datetime, c_bodyid varchar(50), c_cacheflag varchar(10), c_direct varchar(10), c_from varchar(1000), c_copycc varchar(2000), c_subject varchar(1000), c_filenam varchar(2000), c_size varchar(50), c_secretflg varchar(10), c_readflg varchar(10), c_audflg varchar(10), c_priority varchar(10), c_ex1 varchar(200), c_delflg varchar(10));
create table if not exists ts_mailexpand (c_id varchar(50), c_messageid varchar(500));
create table if not exists ts_mailfailuid (c_uid varchar(500), c_mailadd varchar(200));
create table if not exists ts_sendmailid (c_msgid varchar(500), c_repmailadd varchar(200));
create table if not exists ts_usr (c_id varchar(50), c_stf_id varchar(50), c_eml varchar(1000));
create table if not exists ts_mailinside (c_id varchar(50), c_user varchar(50), c_mailadd varchar(200), c_folder varchar(100), c_user2 varchar(2000), c_from varchar(1000), c_user3 varchar(2000), c_copycc varchar(2000), c_subject varchar(1000), c_filenam varchar(2000), c_size varchar(50), c_secretflg varchar(10), c_senddate datetime, c_readflg varchar(10), c_audflg varchar(10), c_priority varchar(10), c_bodyid varchar(50), c_ex1 varchar(200), c_delflg varchar(10));
create table if not exists ts_optval (c_module varchar(50), c_optcod varchar(100), c_optval varchar(1000));
