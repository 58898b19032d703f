/*
 * Tests the tariff controller against the same database as the batch. One factory serves the whole
 * class, and every test gets emptied tables and a new controller on it. The tests cover the batch
 * insert and its null result on an SQL error, reading all rows, a page, one row by id and the
 * count, then editing and deleting.
 */
package co.com.pelsarel.imtgetoffers.controller;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import co.com.pelsarel.imtgetoffers.BaseDatosPrueba;
import co.com.pelsarel.imtgetoffers.controller.exceptions.NonexistentEntityException;
import co.com.pelsarel.imtgetoffers.entity.ImtTblTarifasUso;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ImtTblTarifasUsoJpaControllerTest {

    /**
     * Built once before all tests and closed after them; each test's controller is built on this
     * same factory.
     */
    private static EntityManagerFactory emf;
    private ImtTblTarifasUsoJpaController controller;

    @BeforeAll
    static void abrir() {
        emf = Persistence.createEntityManagerFactory("ImtGetOffersPU");
    }

    @AfterAll
    static void cerrar() {
        emf.close();
    }

    @BeforeEach
    void limpiar() throws Exception {
        BaseDatosPrueba.limpiar();
        controller = new ImtTblTarifasUsoJpaController(emf);
    }

    /**
     * Fixes every field but the name and valorCalc, so the rows in a test differ only there and
     * the assertions can pick them apart by name.
     */
    private static ImtTblTarifasUso tarifa(String nombre, String valorCalc) {
        ImtTblTarifasUso t = new ImtTblTarifasUso();
        t.setMsisdn("3001");
        t.setIdProducto("PO_X");
        t.setOfferId(BigInteger.valueOf(10));
        t.setNomTarif(nombre);
        t.setValorTarif(BigInteger.valueOf(1234));
        t.setDecimalTarif(BigInteger.valueOf(2));
        t.setValorCalc(new BigDecimal(valorCalc));
        t.setFecCrea(new Date());
        return t;
    }

    private List<String> nombres(List<ImtTblTarifasUso> tarifas) {
        return tarifas.stream().map(ImtTblTarifasUso::getNomTarif).collect(Collectors.toList());
    }

    @Test
    void createInsertaLasFilasEnLoteYDevuelveNullConErrorSql() throws Exception {
        ImtTblTarifasUso conCharInt = tarifa("TariffVoz", "12.34");
        conCharInt.setCharIntName("CharIntVoz");
        conCharInt.setCharIntValue(BigInteger.valueOf(5));
        // create takes the rows and a MSISDN and returns one count per row, here 1 for each of the
        // two inserted rows.
        int[] exitos = controller.create(new ArrayList<>(Arrays.asList(conCharInt, tarifa("TariffSms", "0.5"))), "3001");

        assertArrayEquals(new int[]{1, 1}, exitos);
        // 12.34 reads back as 12.3400000000, the column's ten decimals; the row with no CharInt
        // reads back as 0 and an empty name, not NULL.
        assertEquals(Arrays.asList(
                Arrays.asList("3001", "PO_X", "10", "TariffVoz", "1234", "2", "12.3400000000", "5", "CharIntVoz"),
                Arrays.asList("3001", "PO_X", "10", "TariffSms", "1234", "2", "0.5000000000", "0", "")),
                BaseDatosPrueba.consultar("SELECT MSISDN, ID_PRODUCTO, OFFER_ID, NOM_TARIF, VALOR_TARIF, DECIMAL_TARIF, VALOR_CALC, CHARINT_VALUE, CHARINT_NAME FROM IMT_TBL_TARIFAS_USO WHERE FEC_CREA IS NOT NULL ORDER BY ID_TARIF"));

        ImtTblTarifasUso demasiadoLargo = tarifa("TariffVoz", "1");
        // A 33-character MSISDN is too long for the column, and create reports the resulting SQL
        // error by returning null, not by throwing.
        demasiadoLargo.setMsisdn("300123456789012345678901234567890");
        assertNull(controller.create(new ArrayList<>(Arrays.asList(demasiadoLargo)), "3001"));
    }

    @Test
    void consultaTodasUnaPaginaPorIdYElConteo() throws Exception {
        controller.create(new ArrayList<>(Arrays.asList(tarifa("A", "1"), tarifa("B", "2"), tarifa("C", "3"))), "3001");

        List<ImtTblTarifasUso> todas = controller.findImtTblTarifasUsoEntities();
        assertEquals(Arrays.asList("A", "B", "C"), nombres(todas));
        // maxResults 2 starting at offset 1 skips A and gives B and C.
        assertEquals(Arrays.asList("B", "C"), nombres(controller.findImtTblTarifasUsoEntities(2, 1)));
        assertEquals("B", controller.findImtTblTarifasUso(todas.get(1).getIdTarif()).getNomTarif());
        // Ids are BigDecimal; one past the last id matches no row and gives null, not an
        // exception.
        assertNull(controller.findImtTblTarifasUso(todas.get(2).getIdTarif().add(BigDecimal.ONE)));
        assertEquals(3, controller.getImtTblTarifasUsoCount());
    }

    @Test
    void editaYBorraUnaTarifa() throws Exception {
        controller.create(new ArrayList<>(Arrays.asList(tarifa("A", "1"))), "3001");
        ImtTblTarifasUso guardada = controller.findImtTblTarifasUsoEntities().get(0);

        guardada.setNomTarif("TariffEditada");
        // edit is given the object read back earlier, and the change is visible when the row is
        // found again by its id.
        controller.edit(guardada);
        assertEquals("TariffEditada", controller.findImtTblTarifasUso(guardada.getIdTarif()).getNomTarif());

        controller.destroy(guardada.getIdTarif());
        assertEquals(0, controller.getImtTblTarifasUsoCount());
        // Deleting the same id a second time finds no row and throws NonexistentEntityException.
        assertThrows(NonexistentEntityException.class, () -> controller.destroy(guardada.getIdTarif()));
    }
}
