-- The managers of the console, in systemdb.
CREATE TABLE systemManageUser (
	manageUserId VARCHAR(64) PRIMARY KEY,
	manageUserName VARCHAR(128),
	manageUserPassword VARCHAR(128),
	manageUserLoginTimes INT DEFAULT 0,
	manageUserLoginTime TIMESTAMP,
	manageUserLoginIp BIGINT
);
