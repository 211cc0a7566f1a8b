/*
 * Declares account lookups that run against a caller-supplied JDBC connection, and the integer
 * codes for the provider_details TYPE column. The codes split into account-command kinds and link
 * kinds.
 */
package com.zenbetra.account.api;

import java.sql.Connection;
import java.util.List;

public interface AccountService {
	
    /**
     * These values match the TYPE column in provider_details: the implementation filters on TYPE 0
     * for registration and TYPE 1 for temporary passwords.
     */
    public static interface SyntaxType {
        public static final int REG				 = 0;
        public static final int PW				 = 1;
        public static final int SETPW            = 2;
        public static final int NAP              = 3;
        
        public static final int LINK_DOWNLOAD	= 4;
        public static final int LINK_NEWS	= 5;
        public static final int LINK_FORUM	= 6;
    }
	
	public List<Syntax> getSyntaxList(Connection connection, String username, int gameid);

	public Syntax getRegSyntax(Connection connection, int providerid, int gameid);

	public Syntax getGetTempPassSyntax(Connection connection, String username, int gameid);

	public Syntax getGetTempPassSyntax(Connection connection, int providerid, int gameid);

	public int authention(Connection connection, String username, String password);

	public int userValid(Connection connection, String username);

	public int getUserID(Connection connection, String username);

	public int getProviderID(Connection connection, String username);
}
