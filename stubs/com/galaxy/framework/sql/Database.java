/*
 * Stand-in for the outside framework's com.galaxy.framework.sql.Database, which no registry serves:
 * only the closeObject that AccountServiceImpl calls in each finally.
 */
package com.galaxy.framework.sql;

public class Database 
{
	public static void closeObject(AutoCloseable object) 
	{
		if (object == null) {
			return;
		}
		try {
			object.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
