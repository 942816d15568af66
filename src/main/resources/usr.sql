create table if not exists ta_stfcod (c_stfnum varchar(50), c_eml varchar(1000), c_mrk varchar(10));
