/*
 * Opens database connections through DriverManager. Each method reads its URL from a system
 * property and falls back to a built-in default, then logs in with a fixed account. Every call
 * returns a new connection that the caller owns and must close. A missing driver class is passed
 * to ControleThrowable.doControlar and rethrown as SQLException with the same message.
 */
package br.edu.fenlalin.util.commons.migracao.jdbc;

import br.edu.fenlalin.util.commons.ControleThrowable;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Opens Oracle connections with fixed credentials, wrapping a missing driver class in SQLException.
 * The URLs come from the settings jdbcUrl (getConnection) and jdbcUrl2 (getConnection2).
 */
public class ConnectionFactory {
    /**
     * Starts 100 threads that call getConnection2 at once. Each thread queries acd.empres, prints
     * the first column of every row, and closes its result set, statement and connection. It then
     * sleeps 500000 ms (about 8 minutes 20 seconds) before printing "Fim".
     */
    public static void main(String[] args) {
        Thread[] trds = new Thread[100];
        
        for(int i=0;i<trds.length;i++) {
            
            trds[i] = new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        Connection conn = ConnectionFactory.getConnection2();

                        NamedParameterStatement nps = null;
                        ResultSet rs = null;
                        
                        String sql = "select * from acd.empres ";
                        nps = new NamedParameterStatement(conn, sql);
                        rs = nps.executeQuery();
                        while(rs.next()) {
                            System.out.println(rs.getString(1));
                        }
                        rs.close();
                        nps.close();
                        conn.close();			
                        Thread.sleep(500000);			
                        System.out.println("Fim........");
                    }catch(Exception e) {
                        System.out.println("Ocorreu um erro! " + e);
                    }
                }
            });

            trds[i].start();
        }
    }
    
    public static Connection getConnection2() throws SQLException {
		Connection conn = null;
		try {
                    conn = DriverManager.getConnection(System.getProperty("br.edu.fenlalin.properties.jdbcUrl2", "jdbc:oracle:thin:@10.20.1.22:1523/SIAABH"), "internet", "<DB_PASSWORD>");
                    // Only a ClassNotFoundException from this line reaches the catch below. A
                    // SQLException from opening the connection propagates to the caller unchanged.
                    Class.forName("oracle.jdbc.driver.OracleDriver");

                    return conn;
		} catch (ClassNotFoundException e) {
			ControleThrowable.doControlar(e, (short) 1);
			throw new SQLException(e.getMessage());
		}
	}


    /**
     * Used by ImportacaoFotos once per photo. It has the same shape as getConnection2 but reads
     * the jdbcUrl property and uses the mig account.
     */
    public static Connection getConnection() throws SQLException {
		Connection conn = null;
		try {
			conn = DriverManager.getConnection(System.getProperty("br.edu.fenlalin.properties.jdbcUrl", "jdbc:oracle:thin:@dbhost.example:1521/SIAA"), "mig", "");
			Class.forName("oracle.jdbc.driver.OracleDriver");

			return conn;
		} catch (ClassNotFoundException e) {
			ControleThrowable.doControlar(e, (short) 1);
			throw new SQLException(e.getMessage());
		}
    }
}
