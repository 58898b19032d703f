package co.com.pelsarel.imtgetoffers.utils;

/**
 * static final Strings and ints are inlined at compile time, so recompile every user after
 * changing one. POST_URL and POST_AUTH are the exceptions, read when the class loads: POST_URL from
 * the system property imt.post.url when set, and POST_AUTH, the AIR credential "user:password",
 * from the environment variable IMT_POST_AUTH.
 */
public class Constantes {

    public static final String USER_AGENT = "UGw Server/5.0/1.0";
    public static final String POST_URL = System.getProperty("imt.post.url", "http://100.126.3.131:10011/Air");
    public static final String POST_AUTH = System.getenv("IMT_POST_AUTH");
    public static final int REGISTROS_A_PAGINAR = 2500;
    public static final String CONEXION_JDBC = "jdbc:oracle:thin:@//100.126.0.149:1847/appdb.example";

    public static final String CONEXION_JDBC_USER = "DB_USER";
    public static final String CONEXION_JDBC_PASS = "DB_PASSWORD";

}
