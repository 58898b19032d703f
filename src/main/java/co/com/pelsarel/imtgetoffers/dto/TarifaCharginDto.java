/*
 * Holds one offer's values through plain getters and setters with no checks, so both lists stay
 * null until set, and the list getters return the stored lists themselves, not copies.
 */
package co.com.pelsarel.imtgetoffers.dto;

import java.util.ArrayList;

/**
 * One offer of a MSISDN as read from the AIR answer: its PO_ product id, offerID, tariffs and
 * CharInt parameters.
 */
public class TarifaCharginDto {

    private String min;
    private String productId;
    private String offerId;
    /**
     * Typed as ArrayList rather than List, so callers must pass that class or a subclass of it;
     * the same holds for charIntList below.
     */
    private ArrayList<TarifaValorOfertaCharginDto> tarifaList;
    private ArrayList<CharIntCharginDto> charIntList;

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public ArrayList<TarifaValorOfertaCharginDto> getTarifaList() {
        return tarifaList;
    }

    public void setTarifaList(ArrayList<TarifaValorOfertaCharginDto> tarifaList) {
        this.tarifaList = tarifaList;
    }

    public ArrayList<CharIntCharginDto> getCharIntList() {
        return charIntList;
    }

    public void setCharIntList(ArrayList<CharIntCharginDto> charIntList) {
        this.charIntList = charIntList;
    }
}
