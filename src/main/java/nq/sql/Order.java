/*
 * Names the two sort directions, ascending and descending.
 */
package nq.sql;

public enum Order { ASC , DESC }
