/*
 * Gives the tests plain JDBC helpers: limpiar empties the three tables they touch, ejecutar runs
 * one update with bound values and consultar reads rows back as strings. Every call opens its own
 * connection and closes it, with the statement and result set, through try-with-resources, so the
 * calls share no state and need no order.
 */
package co.com.pelsarel.imtgetoffers;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain JDBC on the tests' database (the one of persistence.xml) to prepare and read the tables.
 */
public final class BaseDatosPrueba {

    /**
     * Only static methods are meant here, so no instances can be made.
     */
    private BaseDatosPrueba() {
    }

    /**
     * Each DELETE runs on its own connection and statement, so if one fails, the tables emptied
     * before it stay empty.
     */
    public static void limpiar() throws SQLException {
        ejecutar("DELETE FROM IMT_TBL_CARGUE_MIN");
        ejecutar("DELETE FROM IMT_TBL_TARIFAS_USO");
        ejecutar("DELETE FROM IMT_TBL_AUDITORIA");
    }

    public static void ejecutar(String sql, Object... valores) throws SQLException {
        try (Connection conn = conectar(); PreparedStatement ps = preparar(conn, sql, valores)) {
            ps.executeUpdate();
        }
    }

    /** Each row as the text of its columns, so expectations read as in the database. */
    public static List<List<String>> consultar(String sql, Object... valores) throws SQLException {
        List<List<String>> filas = new ArrayList<>();
        try (Connection conn = conectar(); PreparedStatement ps = preparar(conn, sql, valores); ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                List<String> fila = new ArrayList<>();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    // getString gives null for an SQL NULL, so an expected row holds null there,
                    // while an empty string in the column reads back as "".
                    fila.add(rs.getString(i));
                }
                filas.add(fila);
            }
        }
        return filas;
    }

    private static Connection conectar() throws SQLException {
        return DriverManager.getConnection("jdbc:mariadb://localhost:3306/imt", "root", "");
    }

    /**
     * Values are bound by position, the first to the first ?, and setObject lets the driver choose
     * the SQL type from the Java type of each value.
     */
    private static PreparedStatement preparar(Connection conn, String sql, Object... valores) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        for (int i = 0; i < valores.length; i++) {
            ps.setObject(i + 1, valores[i]);
        }
        return ps;
    }
}
