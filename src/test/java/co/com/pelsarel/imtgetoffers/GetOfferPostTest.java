package co.com.pelsarel.imtgetoffers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.com.pelsarel.imtgetoffers.controller.ImtTblCargueMinJpaController;
import co.com.pelsarel.imtgetoffers.controller.ImtTblTarifasUsoJpaController;
import co.com.pelsarel.imtgetoffers.entity.ImtTblCargueMin;
import co.com.pelsarel.imtgetoffers.impl.GetOffersImpl;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The batch and its steps against MariaDB and the AIR stand-in (stubs/AirServer.java), which
 * this class starts on 127.0.0.1:10011, where the build points imt.post.url, accepting only the
 * credential that the build sets in IMT_POST_AUTH.
 */
class GetOfferPostTest {

    /**
     * Shared by every test in the class: it is started once in iniciarAir and destroyed once in
     * detenerAir.
     */
    private static Process air;

    @BeforeAll
    static void iniciarAir() throws Exception {
        // Runs the same JDK's java in single-file mode, passing port, data file and credential,
        // with the paths taken relative to the working directory; if IMT_POST_AUTH is unset, the
        // null element makes ProcessBuilder.start throw NullPointerException.
        air = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/AirServer.java", "10011", "stubs/air-offers.txt",
                System.getenv("IMT_POST_AUTH"))
                .inheritIO().start();
        // Up to 300 tries 100 ms apart, about 30 seconds, until a connection is accepted; the
        // socket is closed at once and the method returns.
        for (int i = 0; i < 300; i++) {
            try (Socket s = new Socket("127.0.0.1", 10011)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("AIR stand-in did not start");
    }

    @AfterAll
    static void detenerAir() {
        air.destroy();
    }

    @BeforeEach
    void limpiar() throws Exception {
        // The assertions count and list whole tables, so rows left by another test would break
        // them.
        BaseDatosPrueba.limpiar();
    }

    @Test
    void mainProcesaLosMinesRegistraAuditoriaYEjecutaElScript() throws Exception {
        BaseDatosPrueba.ejecutar("INSERT INTO IMT_TBL_CARGUE_MIN (ID_CARGUE, MSISDN) VALUES (1, ?), (2, ?)", "3000000002", "3999");
        // The script that main names, as a file of that name here, for the cmd.exe stand-in.
        Path script = Paths.get("C:\\users\\....\\myBat.bat");
        File marca = new File("target/script-ejecutado");
        // Removed first, so a mark left by an earlier run can't make the final assertion pass.
        marca.delete();
        Files.write(script, ("echo ok > " + marca.getPath() + "\n").getBytes());
        try {
            GetOfferPost.main(new String[0]);
        } finally {
            // Deleted in finally so the script file is gone even when main throws.
            Files.delete(script);
        }

        // One offer with two tariffs gives two rows; VALOR_CALC reads back with ten decimals, 15
        // as 15.0000000000, and the tariff with no matching CharInt is stored with "" and 0.
        assertEquals(Arrays.asList(
                Arrays.asList("3000000002", "PO_BASICO", "2001", "TariffVoz", "15.0000000000", "CharIntVoz", "4"),
                Arrays.asList("3000000002", "PO_BASICO", "2001", "TariffSms", "2.5000000000", "", "0")),
                BaseDatosPrueba.consultar("SELECT MSISDN, ID_PRODUCTO, OFFER_ID, NOM_TARIF, VALOR_CALC, CHARINT_NAME, CHARINT_VALUE FROM IMT_TBL_TARIFAS_USO ORDER BY ID_TARIF"));
        assertEquals(Arrays.asList(
                Arrays.asList("3000000002", "PROCESADO", "EXITOSO"),
                Arrays.asList("3999", "PROCESADO", "NO ENCONTRADO")),
                BaseDatosPrueba.consultar("SELECT MSISDN, ESTADO, PROC_CARGUE FROM IMT_TBL_CARGUE_MIN ORDER BY ID_CARGUE"));
        // One audit row for the whole run, counting the two inserted tariff rows.
        assertEquals(Arrays.asList(Arrays.asList("insert imt_tbl_tarifas_uso", "2")),
                BaseDatosPrueba.consultar("SELECT NOM_ACCION, CNT_REGISTROS FROM IMT_TBL_AUDITORIA"));
        assertTrue(marca.exists(), "cmd.exe /C ran the script");
    }

    @Test
    void processDataMinAplicaLasReglasDeLaRespuestaAir() throws Exception {
        List<String> filas = GetOfferPost.processDataMin("3000000001").stream()
                .map(t -> t.getOfferId() + " " + t.getIdProducto() + " " + t.getNomTarif() + " " + t.getValorCalc() + " " + t.getCharIntName() + " " + t.getCharIntValue())
                .collect(Collectors.toList());
        // Digits longer than, as long as and shorter than the decimals, then decimals "0"; the
        // first CharInt whose suffix the name holds is kept; 8888888888 and the offer without a
        // PO_ product id give no row.
        assertEquals(Arrays.asList(
                "1001 PO_VOZ TariffVozLocal 123.45 CharIntVoz 7",
                "1001 PO_VOZ TariffSmsNacional 0.45 CharIntSms 3",
                "1001 PO_VOZ TariffVozLarga 0.005 CharIntVoz 7",
                "1001 PO_VOZ TariffDatos 50 null null"), filas);

        // 3999 gets the answer with responseCode 102 and no offerInformation, and processDataMin
        // returns null instead of an empty list.
        assertNull(GetOfferPost.processDataMin("3999"), "no offerInformation");
        assertThrows(NumberFormatException.class, () -> GetOfferPost.processDataMin("3000000003"));
    }

    @Test
    void cargaPaginaYMarcaLosMines() throws Exception {
        // Inserted out of id order, 3 then 1 then 2, so the paging checks below prove ordering by
        // idCargue, not by insertion.
        BaseDatosPrueba.ejecutar("INSERT INTO IMT_TBL_CARGUE_MIN (ID_CARGUE, MSISDN) VALUES (3, ?), (1, ?), (2, ?)", "300003", "300001", "300002");
        GetOffersImpl impl = new GetOffersImpl();
        try {
            impl.ejecutarProcedimientoAlamcenadoCargueMin();
            // MIN only shows the smallest ESTADO and PROC_CARGUE, while the count shows that all
            // three rows got a FEC_CARGUE.
            assertEquals(Arrays.asList(Arrays.asList("3", "CARGADO", "PENDIENTE")),
                    BaseDatosPrueba.consultar("SELECT COUNT(*), MIN(ESTADO), MIN(PROC_CARGUE) FROM IMT_TBL_CARGUE_MIN WHERE FEC_CARGUE IS NOT NULL"));

            ImtTblCargueMinJpaController controller = new ImtTblCargueMinJpaController(impl.getEmf());
            // maxResults 2 from offset 0 gives ids 1 and 2; offset 2 gives only id 3, since just
            // three rows exist.
            assertEquals(Arrays.asList("300001", "300002"), msisdns(controller.findImtTblCargueMinEntities(2, 0)));
            assertEquals(Arrays.asList("300003"), msisdns(controller.findImtTblCargueMinEntities(2, 2)));

            // Each update sets one column only, so 300001 keeps ESTADO CARGADO, and 300003, never
            // touched, keeps both values from the load.
            controller.updateProcesadoMinExitoso("300001");
            controller.updateProcesadoMinNoEncontrado("300002");
            controller.updateEstadoMin("300002");
            assertEquals(Arrays.asList(
                    Arrays.asList("300001", "CARGADO", "EXITOSO"),
                    Arrays.asList("300002", "PROCESADO", "NO ENCONTRADO"),
                    Arrays.asList("300003", "CARGADO", "PENDIENTE")),
                    BaseDatosPrueba.consultar("SELECT MSISDN, ESTADO, PROC_CARGUE FROM IMT_TBL_CARGUE_MIN ORDER BY ID_CARGUE"));
        } finally {
            impl.getEmf().close();
        }
    }

    @Test
    void registraAuditoriaPorProcedimientoYPorEntidad() throws Exception {
        BaseDatosPrueba.ejecutar("INSERT INTO IMT_TBL_TARIFAS_USO (MSISDN) VALUES (?), (?), (?)", "1", "2", "3");
        GetOffersImpl impl = new GetOffersImpl();
        try {
            // The procedure call runs on impl's own EntityManager inside a transaction opened and
            // committed here, so its row is committed before the JDBC query reads it.
            impl.getEm().getTransaction().begin();
            impl.ejecutarProcedimientoRegistrarAuditoria("accion", "objeto", "7");
            impl.getEm().getTransaction().commit();
            impl.generarRegistroAuditoria(new ImtTblTarifasUsoJpaController(impl.getEmf()));
        } finally {
            impl.getEmf().close();
        }
        // Ordered by ID_AUDITORIA, so the procedure's row comes first; the count passed as the
        // text "7" reads back as 7, and the entity audit counts the three rows inserted above.
        assertEquals(Arrays.asList(
                Arrays.asList("accion", "objeto", "root", "7"),
                Arrays.asList("insert imt_tbl_tarifas_uso", "imt_tbl_tarifas_uso", "INSP_DEV_MASIVEFACT", "3")),
                BaseDatosPrueba.consultar("SELECT NOM_ACCION, NOM_OBJETO, NOM_USUARIO, CNT_REGISTROS FROM IMT_TBL_AUDITORIA WHERE FEC_PROCESO IS NOT NULL ORDER BY ID_AUDITORIA"));
    }

    private static List<String> msisdns(List<ImtTblCargueMin> mines) {
        return mines.stream().map(ImtTblCargueMin::getMsisdn).collect(Collectors.toList());
    }
}
