/*
 * Holds the server endpoints as string constants, each built by appending a path to the shared
 * base URL_POST. The request classes implement this interface so they can name an endpoint
 * directly, e.g. REGISTER_URL inside RegisterRun. Each value is a compile-time constant, so the
 * compiler copies it into the classes that use it. A change to URL_POST or to a path therefore
 * takes effect only once those classes are recompiled.
 */
package cn.com.telmerex.protocol;

public interface URLInterface {

    /**
     * Base for every endpoint below. It ends with a slash, so the paths are appended without one.
     */
    public static final String URL_POST = "http://www.appserver.example/";

    /**
     * Most paths sit under "ver1/" and end in ".html". This one and GETFLOORBYID_URL, DELETE_URL
     * and GETNAME_URL have no suffix, so each path is spelled out in full.
     */
    public static final String Login_URL = URL_POST + "login";

    public static final String REGISTER_URL = URL_POST + "ver1/registerUser.html";

    public static final String SHOWBUDING_URL = URL_POST + "ver1/getBudingList.html";

    public static final String ADDSHOWBUDING_URL = URL_POST + "ver1/addBuding.html";

    public static final String SHOWSECRET_URL = URL_POST + "ver1/getSecretList.html";

    public static final String GETUSER_URL = URL_POST + "ver1/getUser.html";

    public static final String USERLIST_URL = URL_POST + "ver1/userList.html";

    public static final String WALLPAPER_URL = URL_POST + "ver1/backImage.html";

    public static final String ADDSECRET_URL = URL_POST + "ver1/addSecret.html";

    public static final String ADDREPORT_URL = URL_POST + "ver1/addReport.html";

    public static final String GETBAOZHAPTOP_URL = URL_POST + "ver1/getCommunityList.html";

    public static final String DYNAMIC_URL = URL_POST + "ver1/getUserlogList.html";

    public static final String MESSAGE_URL = URL_POST + "ver1/findMsgList.html";

    public static final String DYNAMIC_ITEM_URL = URL_POST + "ver1/getUserlogById.html";

    public static final String SENDMES_URL = URL_POST + "ver1/sendMsg.html";

    public static final String MSGANDULOG_URL = URL_POST + "ver1/getMsgAndUlog.html";

    public static final String ADDMARKSCORE_URL = URL_POST + "ver1/addMark.html";

    public static final String ADDFLOOR_URL = URL_POST + "ver1/addFloor.html";

    public static final String GETFLOORLIST_URL = URL_POST + "ver1/getFloorList.html";

    public static final String UPDATEFLOOR_URL = URL_POST + "ver1/updateFloor.html";

    public static final String GETMSGCOUNT_URL = URL_POST + "ver1/getMsgNumByUser.html";

    public static final String GETMESBYID_URL = URL_POST + "ver1/getMsgByID.html";

    public static final String GETFLOORBYID_URL = URL_POST + "ver1/getFloorByid";

    public static final String SEARCH_URL = URL_POST + "ver1/userByName.html";

    public static final String DELETE_URL = URL_POST + "ver1/delFloor";

    public static final String GETNAME_URL = URL_POST + "ver1/getuserbyid";

    public static final String FINDMSGBYSR = URL_POST + "ver1/findMsgBySR.html";
}
