-- Stand-in for the host: its system tables, created in systemdb when it starts.
CREATE TABLE systemPlugins (
	pluginId VARCHAR(64) PRIMARY KEY,
	pluginName VARCHAR(128),
	pluginStatus INT DEFAULT 1
);
CREATE TABLE systemItems (
	itemId VARCHAR(64) PRIMARY KEY,
	itemName VARCHAR(128),
	itemUrl VARCHAR(255),
	pluginId VARCHAR(64),
	pluginUnbind INT DEFAULT 1,
	itemStatus INT DEFAULT 1
);
CREATE TABLE systemItemFunctions (
	itemId VARCHAR(64),
	functionId VARCHAR(64),
	functionName VARCHAR(128),
	functionStatus INT DEFAULT 1,
	PRIMARY KEY (itemId, functionId)
);
CREATE TABLE systemModules (
	moduleId VARCHAR(64) PRIMARY KEY,
	moduleName VARCHAR(128),
	moduleStatus INT DEFAULT 1
);
CREATE TABLE systemMenus (
	menuId VARCHAR(64) PRIMARY KEY,
	menuName VARCHAR(128),
	moduleId VARCHAR(64),
	menuStatus INT DEFAULT 1
);
CREATE TABLE systemMenuItems (
	menuId VARCHAR(64),
	itemId VARCHAR(64),
	PRIMARY KEY (menuId, itemId)
);
