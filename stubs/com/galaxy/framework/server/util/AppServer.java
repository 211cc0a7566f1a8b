/*
 * Stand-in for the outside framework's application server, which no registry serves:
 * getConnection opens a JDBC connection to MariaDB from the system properties
 * db.url, db.user and db.password, whose defaults point at this machine's MariaDB.
 */
package com.galaxy.framework.server.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class AppServer 
{
	public static Connection getConnection() throws SQLException 
	{
		return DriverManager.getConnection(
				System.getProperty("db.url", "jdbc:mariadb://localhost:3306/account?createDatabaseIfNotExist=true"),
				System.getProperty("db.user", "root"),
				System.getProperty("db.password", ""));
	}
}
