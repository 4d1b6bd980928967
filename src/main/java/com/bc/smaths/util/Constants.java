/*
 * Collects, in one interface, the server endpoint addresses, the string keys for values sent to
 * and read back from the server, key names for locally kept values, and a few timing, path and
 * flag values. Every field is implicitly public, static and final because it is declared in an
 * interface. Each endpoint is built by appending a path under modules/ to BASE_URL. These are
 * constant expressions, so the compiler copies their values into the classes that use them, and
 * changing one needs those classes recompiled.
 */
package com.bc.smaths.util;

/**
 * <p>
 * Stores the constant values used across the app.
 * <li><b>BASE_URL</b> : Domain of the website</li>
 */
public interface Constants {

    // Domain of the web server
    public static final String BASE_URL =
     "https://www.smaths.example/tsmathv2/";

    // + gcm registration
    public static final String URL_GCM = BASE_URL
            + "modules/client/_ext_update_GCM_registration_token.php";

    // + get ( read quiz )
    public static final String URL_GETQUIZ = BASE_URL
            + "modules/quiz/_ext_read_quiz.php";

    /**
     * The freeze and unfreeze endpoints sit side by side under modules/client and differ only in
     * the script name.
     */
    public static final String URL_UNFREEZE = BASE_URL
            + "modules/client/_ext_unfreeze_account.php";

    public static final String URL_FREEZE = BASE_URL
            + "modules/client/_ext_freeze_account.php";

    // + get ( read quiz_question )
    public static final String URL_GETQUIZQUESTION = BASE_URL
            + "modules/quiz_question/_ext_read_quiz_question.php";

    // + post ( create quiz_consultation )
    public static final String URL_SEND_CONSULT = BASE_URL
            + "modules/quiz_consultation/_ext_create_quiz_consultation.php";

    public static final String URL_SEND_LOGOUT = BASE_URL
            + "modules/quiz_consultation/_ext_create_quiz_consultation.php";

    // + get ( Reading session )
    public static final String URL_SESSION = BASE_URL
            + "modules/client/_ext_check_user_session.php";

    // + get ( Reading key )
    public static final String URL_KEYGEN = BASE_URL
            + "modules/client/_ext_generate_key.php";

    /**
     * Password endpoints in the client module: changing a password, resetting it, and the two
     * supervisor-password checks that follow.
     */
    public static final String URL_CHANGEPASS = BASE_URL
            + "modules/client/_ext_change_password.php";

    public static final String URL_FORGET = BASE_URL
            + "modules/client/_ext_reset_password.php";

    public static final String URL_FORGET_SUPERVISOR_PASS = BASE_URL
            + "modules/client/_ext_check_forget_supervisor_link.php";

    public static final String URL_CHECK_SUPERVISOR_PASS = BASE_URL
            + "modules/client/_ext_check_supervisor_password.php";

    /**
     * Catalogue read endpoint; the advert endpoint further down also lives under modules/catalog.
     */
    public static final String URL_GETCATALOGUE = BASE_URL
            + "modules/catalog/_ext_read_catalog.php";

    /**
     * Login endpoint, also under modules/client, like the session and key endpoints above.
     */
    public static final String URL_LOGIN = BASE_URL
            + "modules/client/_ext_login.php";

    // + post ( Write Objectives )
    public static final String URL_WRITE_OBJECTIVE = BASE_URL
            + "modules/progress/_ext_set_objective.php";

    // + get ( Read Progress )
    public static final String URL_GETPR = BASE_URL
            + "modules/progress/_ext_read_progress.php";

    // + get ( Read Subject First Level)
    public static final String URL_GETSUBJECT = BASE_URL
            + "modules/subject/_ext_read_subject.php";

    // + get ( Read Ads )
    public static final String URL_GETADS = BASE_URL
            + "modules/catalog/_ext_read_advert.php";

    // + create question
    public static final String URL_CREATEQUESTION = BASE_URL
            + "modules/question/_ext_create_question.php";

    // + Get question
    public static final String URL_GETQUESTION = BASE_URL
            + "modules/question/_ext_read_question.php";

    // + POST question
    public static final String URL_RATEQUESTION = BASE_URL
            + "modules/three_part_pacing/_ext_rate_quiz_question.php";

    // + POST answer
    public static final String URL_RATEANSWER = BASE_URL
            + "modules/question/_ext_rate_question.php";

    // + Get POINTS
    public static final String URL_POINT = BASE_URL
            + "modules/point/_ext_read_point.php";

    // + create catalogue response
    public static final String URL_CREATE_CATALOG = BASE_URL
            + "modules/catalog_response/_ext_create_catalog_response.php";

    // + open catalogue
    public static final String URL_OPENCATALOGUE = BASE_URL
            + "modules/catalog/_ext_open_catalog.php";

    // + send to web
    public static final String WEB_SEND_ALERT = "alert";

    /**
     * The value of each send constant is the request key, not its name; for example
     * WEB_SEND_OLDPASSWORD sends prev_password.
     */
    public static final String WEB_SEND_APS = "aps";

    public static final String WEB_SEND_BADGE = "budge";

    public static final String WEB_SEND_KEY = "key";

    public static final String WEB_SEND_NEWPASSWORD = "new_password";

    public static final String WEB_SEND_OLDPASSWORD = "prev_password";

    public static final String WEB_SEND_PASSWORD = "password";

    public static final String WEB_SEND_PLATFORM = "client_platform";

    public static final String WEB_SEND_QFILE = "question_file";

    public static final String WEB_SEND_QID = "question_id";

    public static final String WEB_SEND_QRATE = "question_rating";

    public static final String WEB_SEND_QSTATUS = "question_status";

    public static final String WEB_SEND_QTEXT = "question_text";

    public static final String WEB_SEND_QTITLE = "question_title";

    public static final String WEB_SEND_SESSIONID = "session_id";

    public static final String WEB_SEND_SOUND = "sound";

    public static final String WEB_SEND_STATUS = "status";

    public static final String WEB_SEND_TOKEN = "device_token";

    public static final String WEB_SEND_USERNAME = "username";

    /**
     * The double underscore is only part of the identifier; the key itself is plain subject_id, as
     * it is for topic_id below.
     */
    public static final String WEB_SEND__SUBJECTID = "subject_id";

    public static final String WEB_SEND__TOPICID = "topic_id";

    // + received from web
    public static final String WEB_RECEIVE_SESSIONID = "session_id";
    /**
     * Several receive keys hold the same strings as send keys (status, session_id, key, topic_id,
     * subject_id and the question_ fields), but they are separate constants, so editing one leaves
     * its twin unchanged.
     */
    public static final String WEB_RECEIVE_STATUS = "status";

    public static final String WEB_RECEIVE_KEY = "key";

    public static final String WEB_RECEIVE_MESSAGE = "message";

    public static final String WEB_RECEIVE_TOPIC = "topics";

    public static final String WEB_RECEIVE_SUBJECT = "subjects";

    public static final String WEB_RECEIVE__TOPICID = "topic_id";

    public static final String WEB_RECEIVE__TOPICNAME = "topic_name";

    public static final String WEB_RECEIVE__SUBJECTNAME = "subject_name";

    /**
     * The subject category constant reads the plural key categories.
     */
    public static final String WEB_RECEIVE__SUBJECTCATEGORY = "categories";

    public static final String WEB_RECEIVE__SUBJECTID = "subject_id";

    /**
     * Reward points come from the student_reward key, which is separate from the plain points key
     * below.
     */
    public static final String WEB_RECEIVE_REWARD_POINTS = "student_reward";

    public static final String WEB_RECEIVE_POINTS = "points";

    public static final String WEB_RECEIVE_QANS = "question_answer";

    public static final String WEB_RECEIVE_QANSTYPE = "question_answer_type";

    public static final String WEB_RECEIVE_QFILE = "question_file";

    public static final String WEB_RECEIVE_QID = "question_id";

    public static final String WEB_RECEIVE_QRATE = "question_rating";

    public static final String WEB_RECEIVE_QSTATUS = "question_status";

    public static final String WEB_RECEIVE_QTEXT = "question_text";

    public static final String WEB_RECEIVE_QTITLE = "question_title";

    public static final String WEB_GCM = "gcm";

    /**
     * These key names are upper case, unlike the lower-case server keys above, so no stored-value
     * key equals a server key; only PREF_REWARD_POINT repeats its own prefix in its value.
     */
    public static final String PREF_ACC_STATUS = "ACCOUNT_STATUS";

    public static final String PREF_KEY = "KEY";

    public static final String PREF_PASSWORD = "PASSWORD";

    public static final String PREF_POINT = "POINT";

    public static final String PREF_IMAGE = "USER_IMAGE";

    public static final String PREF_REWARD_POINT = "PREF_REWARD_POINT";

    public static final String PREF_SESSIONID = "SESSION_ID";

    public static final String PREF_USERNAME = "USER_NAME";

    public static final String DEFAUL_SHARE_DATA = "DEFAUL_SHARE_DATA";

    /**
     * 3000 milliseconds, that is three seconds.
     */
    public static final int SPLASH_WAIT_MILLISEC = 3000;

    /**
     * Absolute path rooted at /data, not relative to any app directory.
     */
    public static final String CACHEDIR = "/data/smqapp2";
    /**
     * Both dialog flags are compile-time constants set to true, so any branch tested on them is
     * fixed when compiled.
     */
    public static final boolean dialog_message = true;
    public static final boolean dialog_show = true;
    
    public static boolean isOffline = false;
    
    public static String message_offline ="";
}
