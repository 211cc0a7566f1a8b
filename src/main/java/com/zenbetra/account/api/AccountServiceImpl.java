/*
 * Implements the account lookups as single parameterised SQL queries on a connection the caller
 * opens and later closes. Each method binds its arguments, reads at most what it needs from the
 * result, and closes only the result set and statement in finally, so one connection can serve
 * several calls in a row. Failures are printed and turned into a sentinel rather than thrown: null
 * for the syntax lookups, negative codes for the integer lookups. The syntax lookups join
 * providers to provider_details, and the username variants add users to reach the provider through
 * users.provider_id.
 */
package com.zenbetra.account.api;

import com.galaxy.framework.server.util.AppServer;
import com.galaxy.framework.sql.Database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class AccountServiceImpl implements AccountService 
{
    @Override
	public List<Syntax> getSyntaxList(Connection connection, String username, int gameid) 
	{
		// The list is ordered by TYPE, so entries come grouped by the SyntaxType codes. A user or
		// game with no rows gives an empty list, while any exception gives null, so callers must
		// tell these apart.
		String sql = "SELECT CONCAT(p.keyword,' ', ACTION) AS syntax ,number,note ,TYPE FROM provider_details d,providers p, users u"
				+ "  WHERE p.id=d.providers_id AND u.provider_id=p.provider_id AND u.username=? AND p.game_id=? ORDER BY TYPE";
		
		ResultSet rs = null;
		PreparedStatement prepareStatement = null;
		List<Syntax> list = new ArrayList<Syntax>();
		try {

			prepareStatement = connection.prepareStatement(sql);
			prepareStatement.setString(1, username);
			prepareStatement.setInt(2, gameid);

			rs = prepareStatement.executeQuery();

			while (rs.next()) {
				Syntax s = new Syntax();
				s.setSyntax(rs.getString(1));
				s.setNumber(rs.getString(2));
				s.setNote(rs.getString(3));
				s.setType(rs.getInt(4));
				list.add(s);
			}

		} catch (Exception e) {
			list = null;
			e.printStackTrace();
		} finally {
			Database.closeObject(rs);
			Database.closeObject(prepareStatement);
		}
		return list;
	}

	@Override
	public Syntax getRegSyntax(Connection connection, int providerid, int gameid) 
	{
		// TYPE = 0 selects the registration command. Only the first matching row is read, so if
		// several rows match, which one is returned depends on the database.
		String sql = "SELECT CONCAT(p.keyword,' ', ACTION) AS syntax , number, note, type FROM provider_details d,providers p"
				+ " WHERE p.id=d.providers_id AND p.provider_id =? AND TYPE = 0 AND game_id =?";
		ResultSet rs = null;
		PreparedStatement prepareStatement = null;

		// The Syntax is created before the query, so when no row matches, the caller gets an
		// object with unset fields rather than null. Null means only that an exception occurred.
		Syntax s = new Syntax();
		try {

			prepareStatement = connection.prepareStatement(sql);
			prepareStatement.setInt(1, providerid);
			prepareStatement.setInt(2, gameid);
			rs = prepareStatement.executeQuery();

			if (rs.next()) {
				s.setSyntax(rs.getString(1));
				s.setNumber(rs.getString(2));
				s.setNote(rs.getString(3));
				s.setType(rs.getInt(4));
			}
		} catch (Exception e) {
			s = null;
			e.printStackTrace();
		} finally {
			Database.closeObject(rs);
			Database.closeObject(prepareStatement);
		}
		return s;
	}

	@Override
	public Syntax getGetTempPassSyntax(Connection connection, int providerid, int gameid) 
	{
		// Same as the registration lookup but with TYPE = 1, the temporary-password command, keyed
		// directly by provider id.
		String sql = "SELECT CONCAT(p.keyword,' ', ACTION) AS syntax , number, note, type FROM provider_details d,providers p"
				+ " WHERE p.id=d.providers_id AND p.provider_id =? AND TYPE =1 AND game_id =?";
		ResultSet rs = null;
		PreparedStatement prepareStatement = null;

		Syntax s = new Syntax();
		try {

			prepareStatement = connection.prepareStatement(sql);
			prepareStatement.setInt(1, providerid);
			prepareStatement.setInt(2, gameid);
			rs = prepareStatement.executeQuery();

			if (rs.next()) {
				s.setSyntax(rs.getString(1));
				s.setNumber(rs.getString(2));
				s.setNote(rs.getString(3));
				s.setType(rs.getInt(4));
			}
		} catch (Exception e) {
			s = null;
			e.printStackTrace();
		} finally {
			Database.closeObject(rs);
			Database.closeObject(prepareStatement);
		}
		return s;
	}

	@Override
	public Syntax getGetTempPassSyntax(Connection connection, String username, int gameid) 
	{
		// The provider is resolved through the user's provider_id. The tab starting the second
		// string keeps the table alias u apart from WHERE once the parts are joined.
		String sql = "SELECT CONCAT(p.keyword,' ', ACTION) AS syntax , number, note, TYPE FROM provider_details d,providers p ,users u"
					+"\tWHERE p.id=d.providers_id AND p.provider_id =u.provider_id AND u.username=? AND TYPE =1 AND game_id =?";
		ResultSet rs = null;
		PreparedStatement prepareStatement = null;

		Syntax s = new Syntax();
		try {

			prepareStatement = connection.prepareStatement(sql);
			prepareStatement.setString(1, username);
			prepareStatement.setInt(2, gameid);
			rs = prepareStatement.executeQuery();

			if (rs.next()) {
				s.setSyntax(rs.getString(1));
				s.setNumber(rs.getString(2));
				s.setNote(rs.getString(3));
				s.setType(rs.getInt(4));
			}
		} catch (Exception e) {
			s = null;
			e.printStackTrace();
		} finally {
			Database.closeObject(rs);
			Database.closeObject(prepareStatement);
		}
		return s;
	}
	public static void main(String[] args) 
    {
        // Demonstration run that opens a connection, prints one registration syntax, one
        // temporary-password syntax and the full list for a sample user and game, then closes the
        // connection it opened.
        AccountService service = new AccountServiceImpl();
        Connection connection = null;
        try {
            connection = AppServer.getConnection();
            Syntax s = service.getRegSyntax(connection, 1, 2);
            System.out.println(s);
            
            s = service.getGetTempPassSyntax(connection, "demouser", 2);
            System.out.println(s);
            
            List<Syntax> list = service.getSyntaxList(connection, "demouser", 2);
            for (Syntax syntax : list) {
                System.out.println(syntax);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Database.closeObject(connection);
        }
    }


	@Override
	public int authention(Connection connection, String username, String password) 
	{
		// Result codes: the user id on success, -1 for an unknown user, a wrong password or a
		// query failure, and -2 for a banned account.
		String sql = "SELECT id,password,ban FROM users WHERE username =?";

		ResultSet rs = null;
		PreparedStatement prepareStatement = null;

		try {

			prepareStatement = connection.prepareStatement(sql);
			prepareStatement.setString(1, username);

			rs = prepareStatement.executeQuery();

			if (rs.next()) {
				String sPass = rs.getString("password");
				// The stored column is compared with MD5.hash of the given password, so the column
				// must hold hashed values. The password check runs before the ban check, so a
				// banned user with a wrong password gets -1, not -2.
				password = MD5.hash(password);
				if (!password.equals(sPass)) {
					return -1;
				}

				int iBan = rs.getInt("ban");
				if (iBan > 0) {
					return -2;
				}

				return rs.getInt("id");
			} else {
				return -1;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Database.closeObject(rs);
			Database.closeObject(prepareStatement);
		}

		return -1;

	}

	/**
	 * Accepts only ASCII digits and letters. For example, "ab_1" fails at the underscore. An empty
	 * string passes, because the loop never runs.
	 */
	private static boolean isValid(String username) 
	{
		for (int i = 0; i < username.length(); i++) {
			char c = username.charAt(i);
			if ('0' <= c && c <= '9') {
				continue;
			} else if ('A' <= c && c <= 'Z') {
				continue;
			} else if ('a' <= c && c <= 'z') {
				continue;
			} else {
				return false;
			}
		}
		return true;
	}

	@Override
	public int userValid(Connection connection, String username) 
	{
		if (!isValid(username)) {
			return -1;
		}

		String sql = "SELECT id FROM users WHERE username =?";

		ResultSet rs = null;
		PreparedStatement prepareStatement = null;

		try {

			prepareStatement = connection.prepareStatement(sql);
			prepareStatement.setString(1, username);

			rs = prepareStatement.executeQuery();

			if (rs.next()) {
				return -2;
			} else {
				return 1;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Database.closeObject(rs);
			Database.closeObject(prepareStatement);
		}

		return -3;		
	}

	@Override
	public int getUserID(Connection connection, String username) 
	{
		// Returns the user's id, or -1 when no user matches or the query fails.
		String sql = "SELECT id FROM users WHERE username =?";

		ResultSet rs = null;
		PreparedStatement prepareStatement = null;

		try {
			prepareStatement = connection.prepareStatement(sql);
			prepareStatement.setString(1, username);

			rs = prepareStatement.executeQuery();

			if (rs.next()) {
				return rs.getInt("id");
			} else {
				return -1;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Database.closeObject(rs);
			Database.closeObject(prepareStatement);
		}

		return -1;
	}

	@Override
	public int getProviderID(Connection connection, String username) 
	{
		// Returns the provider the user belongs to, the same key the username-based syntax lookups
		// join on, or -1 when none is found or an error occurs.
		String sql = "SELECT provider_id FROM users WHERE username =?";

		ResultSet rs = null;
		PreparedStatement prepareStatement = null;

		try {
			prepareStatement = connection.prepareStatement(sql);
			prepareStatement.setString(1, username);

			rs = prepareStatement.executeQuery();

			if (rs.next()) {
				return rs.getInt("provider_id");
			} else {
				return -1;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Database.closeObject(rs);
			Database.closeObject(prepareStatement);
		}

		return -1;
	}

}
