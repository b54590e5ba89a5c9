/*
 * Stand-in for the Baidu map SDK's SearchResult (com.baidu.mapapi.search.core): the base of
 * every search answer.
 */
package com.baidu.mapapi.search.core;

/** A search answer and whether it succeeded. */
public class SearchResult {

    /** How a search ended. */
    public enum ERRORNO {
        NO_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
