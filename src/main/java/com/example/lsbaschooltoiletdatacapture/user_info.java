/*
 * Static user details shared across screens; user_permission reads the level and district code
 * from here.
 */
package com.example.lsbaschooltoiletdatacapture;

public class user_info {

    public static String user_id;

    public static String user_nm;

    public static String ulevel;

    public static String dist_code;

    public static String dist_nm;

    public static String block_code;

    public static String block_nm;

    public static String panch_code;

}
