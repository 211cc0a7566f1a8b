/*
 * Integration tests run AccountService against a live database through one shared connection.
 * setUp runs schema.sql, clears rows with ids 9101 and 9102, then inserts the fixtures. Each test
 * checks results against those rows. tearDown deletes the rows again and closes the connection.
 */
package com.zenbetra.account.api;

import static org.junit.Assert.assertEquals;

import com.galaxy.framework.server.util.AppServer;
import com.galaxy.framework.sql.Database;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class AccountServiceImplTest 
{
	/**
	 * Provider 91 has keyword TK in game 92 and XX in game 93. The game-93 REG row only tests the
	 * game filter. Passwords are stored as the database's MD5 hex, and tkbanned has ban 1.
	 */
	private static final String[] ROWS = {
		"INSERT INTO providers (id, provider_id, game_id, keyword) VALUES (9101, 91, 92, 'TK'), (9102, 91, 93, 'XX')",
		"INSERT INTO provider_details (providers_id, action, number, note, type) VALUES"
				+ " (9101, 'PW', '8101', 'new password', 1), (9101, 'REG', '8100', 'register', 0), (9102, 'REG', '8199', 'other game', 0)",
		"INSERT INTO users (id, username, password, ban, provider_id) VALUES"
				+ " (9101, 'tkuser', MD5('secret1'), 0, 91), (9102, 'tkbanned', MD5('secret2'), 1, 91)" };

	/**
	 * Opened once in setUp, shared by every test and closed in tearDown.
	 */
	private static Connection connection;
	private final AccountService service = new AccountServiceImpl();

	@BeforeClass
	public static void setUp() throws Exception 
	{
		connection = AppServer.getConnection();
		try (InputStream in = AccountServiceImplTest.class.getResourceAsStream("/schema.sql")) {
			// Splitting on semicolons assumes no statement in schema.sql contains one.
			for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
				execute(sql);
			}
		}
		// Removes rows left by a run that stopped before tearDown, so the inserts do not hit
		// duplicate keys.
		tearDownRows();
		for (String sql : ROWS) {
			execute(sql);
		}
	}

	@AfterClass
	public static void tearDown() throws Exception 
	{
		tearDownRows();
		Database.closeObject(connection);
	}

	private static void tearDownRows() throws Exception 
	{
		// provider_details rows go first, ahead of the providers rows they name.
		execute("DELETE FROM provider_details WHERE providers_id IN (9101, 9102)");
		execute("DELETE FROM providers WHERE id IN (9101, 9102)");
		execute("DELETE FROM users WHERE id IN (9101, 9102)");
	}

	private static void execute(String sql) throws Exception 
	{
		// Skips blank pieces, such as the text after the last semicolon.
		if (sql.isBlank()) {
			return;
		}
		try (Statement statement = connection.createStatement()) {
			statement.execute(sql);
		}
	}

	private static void assertSyntax(String syntax, String number, String note, int type, Syntax s) 
	{
		assertEquals(syntax, s.getSyntax());
		assertEquals(number, s.getNumber());
		assertEquals(note, s.getNote());
		assertEquals(type, s.getType());
	}

	@Test
	public void syntaxListIsThatOfTheUsersProviderInTheGameInTypeOrder() 
	{
		// Only game 92's rows for tkuser's provider 91 count. REG (type 0) must come before PW
		// (type 1).
		List<Syntax> list = service.getSyntaxList(connection, "tkuser", 92);
		assertEquals(2, list.size());
		assertSyntax("TK REG", "8100", "register", 0, list.get(0));
		assertSyntax("TK PW", "8101", "new password", 1, list.get(1));
	}

	@Test
	public void regSyntaxIsTheProvidersTypeZeroSyntaxInTheGame() 
	{
		assertSyntax("TK REG", "8100", "register", 0, service.getRegSyntax(connection, 91, 92));
	}

	@Test
	public void tempPassSyntaxIsTypeOneByProviderAndByUsername() 
	{
		// Lookup by provider id and lookup by username must both reach the same type-1 row.
		assertSyntax("TK PW", "8101", "new password", 1, service.getGetTempPassSyntax(connection, 91, 92));
		assertSyntax("TK PW", "8101", "new password", 1, service.getGetTempPassSyntax(connection, "tkuser", 92));
	}

	@Test
	public void authentionGivesTheUserIdOrAnErrorCode() 
	{
		// A user id means a match. -1 means a wrong password or an unknown user, and -2 a banned
		// user with the right password.
		assertEquals(9101, service.authention(connection, "tkuser", "secret1"));
		assertEquals(-1, service.authention(connection, "tkuser", "wrong"));
		assertEquals(-2, service.authention(connection, "tkbanned", "secret2"));
		assertEquals(-1, service.authention(connection, "tknobody", "secret1"));
	}

	@Test
	public void userValidRejectsBadAndTakenNames() 
	{
		// -1 marks a rejected form, here one with an underscore. -2 marks a taken name and 1 a
		// free one.
		assertEquals(-1, service.userValid(connection, "tk_user"));
		assertEquals(-2, service.userValid(connection, "tkuser"));
		assertEquals(1, service.userValid(connection, "tknobody"));
	}

	@Test
	public void userIdAndProviderIdOfAUsername() 
	{
		assertEquals(9101, service.getUserID(connection, "tkuser"));
		assertEquals(91, service.getProviderID(connection, "tkuser"));
		// Both lookups return -1 for an unknown username.
		assertEquals(-1, service.getUserID(connection, "tknobody"));
		assertEquals(-1, service.getProviderID(connection, "tknobody"));
	}
}
