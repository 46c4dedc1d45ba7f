/*
 * Declares a single way to obtain an NQConnection from a database URL string.
 */
package nq.sql;

public interface ConnectionFactory { 

    NQConnection getConnection (String databaseURL); 
    
}
