/*
 * Fetches the offers of each subscriber number loaded into a staging table from a remote XML-RPC
 * GetOffers service, turns the tariff and characteristic values found in each offer into
 * ImtTblTarifasUso rows, and records an audit entry. procesarWS drives the run: it calls a loading
 * stored procedure, pages through the staged ImtTblCargueMin rows, and saves the resulting rows
 * and a status for each number. The static chain processDataMin, executeService and
 * processDtoToEntity fetches the response, walks the JSON converted from it into DTOs, and maps
 * the DTOs to entities. The instance holds one EntityManagerFactory and one EntityManager, created
 * with the object, and procesarWS closes both on every exit, so each instance supports a single
 * run.
 */
package co.com.pelsarel.imtgetoffers.impl;

import co.com.pelsarel.imtgetoffers.GetOfferPost;
import co.com.pelsarel.imtgetoffers.controller.ImtTblAuditoriaJpaController;
import co.com.pelsarel.imtgetoffers.controller.ImtTblCargueMinJpaController;
import co.com.pelsarel.imtgetoffers.controller.ImtTblTarifasUsoJpaController;
import co.com.pelsarel.imtgetoffers.dto.CharIntCharginDto;
import co.com.pelsarel.imtgetoffers.dto.TarifaCharginDto;
import co.com.pelsarel.imtgetoffers.dto.TarifaValorOfertaCharginDto;
import co.com.pelsarel.imtgetoffers.entity.ImtTblAuditoria;
import co.com.pelsarel.imtgetoffers.entity.ImtTblCargueMin;
import co.com.pelsarel.imtgetoffers.entity.ImtTblTarifasUso;
import co.com.pelsarel.imtgetoffers.utils.Constantes;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.ParameterMode;
import javax.persistence.Persistence;
import javax.persistence.StoredProcedureQuery;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Holds the persistence handles shared by procesarWS and the stored-procedure helpers; the static
 * parsing methods use no instance state.
 */
public class GetOffersImpl extends DefaultHandler {

    /**
     * Kept only for the getter and setter below; no method shown here reads it.
     */
    public GetOfferPost response;
    /**
     * Built from the persistence unit named here as soon as the object is created, so constructing
     * this class needs that unit to be configured; it is also handed to every JPA controller made
     * in this class.
     */
    EntityManagerFactory emf = Persistence.createEntityManagerFactory("ImtGetOffersPU");
    /**
     * The single entity manager whose transactions wrap the stored-procedure calls and the batch
     * loop; replacing emf through its setter does not replace this manager.
     */
    EntityManager em = emf.createEntityManager();

    /*
     Función que asigna el valor de cada atributo obtenido de la Respuesta de 
     la plataforma AIR a cada atributo de la entidad ImtTblTarifasUso
     y retorna una lista de objetos ImtTblTarifasUso
     */
    private static ArrayList<ImtTblTarifasUso> processDtoToEntity(ArrayList<TarifaCharginDto> tarifaMinList) {

        // Always returned, so null or empty input yields an empty list, never null.
        ArrayList<ImtTblTarifasUso> tarifasList = new ArrayList<ImtTblTarifasUso>();
        if (tarifaMinList != null && !tarifaMinList.isEmpty()) {

            // First pass links each tariff to a characteristic of the same offer before any entity
            // is built, because the second pass copies that link into the entity.
            for (TarifaCharginDto dto : tarifaMinList) {
                if (dto.getTarifaList() != null && !dto.getTarifaList().isEmpty()
                        && dto.getCharIntList() != null && !dto.getCharIntList().isEmpty()) {
                    for (CharIntCharginDto c : dto.getCharIntList()) {
                        for (TarifaValorOfertaCharginDto t : dto.getTarifaList()) {
                            // Characteristic names always start with "CharInt" (seven characters,
                            // see processDataMin), so substring(7) keeps the suffix after that
                            // prefix; for example "CharIntVoz" gives "Voz", which matches a tariff
                            // named "TariffVoz". Because a linked tariff is skipped afterwards,
                            // the first matching characteristic in list order wins.
                            if (t.getCharIntDto() == null && t.getNombreTarifa() != null && t.getNombreTarifa().contains(c.getNombreCharint().substring(7))) {
                                t.setCharIntDto(c);
                            }
                        }
                    }
                }
            }

            // Second pass: one entity per tariff of each offer, with the number, product and offer
            // copied onto every row.
            for (TarifaCharginDto dto : tarifaMinList) {
                // An offer lacking its number, product id, offer id or tariffs produces no rows at
                // all, so offers without a "PO_" product attribute are dropped silently.
                if (dto.getMin() != null && !dto.getMin().isEmpty()
                        && dto.getProductId() != null && !dto.getProductId().isEmpty()
                        && dto.getOfferId() != null && !dto.getOfferId().isEmpty()
                        && dto.getTarifaList() != null && !dto.getTarifaList().isEmpty()) {
                    for (TarifaValorOfertaCharginDto t : dto.getTarifaList()) {
                        ImtTblTarifasUso tarifa = new ImtTblTarifasUso();
                        tarifa.setMsisdn(dto.getMin());
                        tarifa.setIdProducto(dto.getProductId());
                        // Offer id, tariff value, decimal count and characteristic value must all
                        // be integer strings; a non-numeric or empty string throws
                        // NumberFormatException and aborts the whole conversion for this number.
                        tarifa.setOfferId(new BigInteger(dto.getOfferId()));
                        tarifa.setNomTarif(t.getNombreTarifa());
                        tarifa.setValorTarif(new BigInteger(t.getValorTarifa()));
                        tarifa.setDecimalTarif(new BigInteger(t.getValorDecimales()));
                        // Starts as the raw digits; this stays the final value only when the
                        // decimal count is "0".
                        tarifa.setValorCalc(new BigDecimal(t.getValorTarifa()));
                        tarifa.setFecCrea(new Date());
                        if (t.getCharIntDto() != null) {
                            tarifa.setCharIntName(t.getCharIntDto().getNombreCharint());
                            tarifa.setCharIntValue(new BigInteger(t.getCharIntDto().getValorCharint()));
                        }
                        // The tariff arrives as a digit string plus a count of implied decimal
                        // places; the branches below insert the decimal point by string handling
                        // instead of dividing.
                        if (!t.getValorDecimales().equals("0")) {
                            String valorCalculadoStr = "";
                            // Same length as the decimal count: every digit is fractional, e.g.
                            // value "45" with 2 decimals becomes "0.45".
                            if (t.getValorTarifa().length() == tarifa.getDecimalTarif().intValue()) {
                                valorCalculadoStr = "0." + t.getValorTarifa();
                            } else if (t.getValorTarifa().length() > tarifa.getDecimalTarif().intValue()) {
                                // More digits than decimals: split off the last N digits, e.g.
                                // "12345" with 2 decimals gives "123" and "45", so "123.45".
                                String valorStr = t.getValorTarifa().substring(0, t.getValorTarifa().length() - tarifa.getDecimalTarif().intValue());
                                String valorDecStr = t.getValorTarifa().substring(t.getValorTarifa().length() - tarifa.getDecimalTarif().intValue());
                                valorCalculadoStr = valorStr + "." + valorDecStr;
                            } else if (t.getValorTarifa().length() < tarifa.getDecimalTarif().intValue()) {
                                String valorStr = t.getValorTarifa();
                                // Fewer digits than decimals: left-pad with zeros up to the count,
                                // e.g. "5" with 3 decimals becomes "005" and then "0.005".
                                while (valorStr.length() < tarifa.getDecimalTarif().intValue()) {
                                    valorStr = "0" + valorStr;
                                }
                                valorCalculadoStr = "0." + valorStr;
                            }
                            // Replaces the raw value set earlier, so the calculated value is the
                            // decimal reading while the tariff value field keeps the raw integer.
                            tarifa.setValorCalc(new BigDecimal(valorCalculadoStr));
                        }
                        tarifasList.add(tarifa);
                    }
                }
            }
        }
        return tarifasList;
    }

    /*
     Función que realiza una conexión Http a la plataforma AIR 
     con el servicio WebService GetOffers y retorna un JsonObject
     con todos los datos obtenidos
     */
    private static JSONObject executeService(String subscriberNumber) throws IOException, SQLException, ClassNotFoundException, ParserConfigurationException, SAXException, org.json.JSONException {
        //Begin get offer by min

        String auth = Constantes.POST_AUTH;
        // Builds an HTTP Basic Authorization header from the credential string in Constantes,
        // Base64-encoded from its UTF-8 bytes.
        byte[] encodedAuth = Base64.getEncoder().encode(auth.getBytes(StandardCharsets.UTF_8));
        String authHeaderValue = "Basic " + new String(encodedAuth);
        // The endpoint and user agent come from Constantes, so changing the target needs no change
        // here.
        URL obj = new URL(Constantes.POST_URL);
        HttpURLConnection httpURLConnection = (HttpURLConnection) obj.openConnection();

        // add request header
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", Constantes.USER_AGENT);
        httpURLConnection.setRequestProperty("Authorization", authHeaderValue);
        // This fixed value is overwritten before sending by the length of the built request body.
        httpURLConnection.setRequestProperty("Content-Length", "1964");
        httpURLConnection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        httpURLConnection.setDoOutput(true);

        // XML-RPC GetOffers call; all members are fixed literals except subscriberNumber, which is
        // passed through XML.escape so characters such as '<' or '&' in the input cannot break the
        // document structure.
        String xmlInputString = "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>\r\n"
                + "<methodCall>\r\n"
                + "<methodName>GetOffers</methodName>\r\n"
                + "<params>\r\n"
                + " <param>\r\n"
                + "  <value>\r\n"
                + "   <struct>\r\n"
                + "    <member>\r\n"
                + "     <name>originNodeType</name>\r\n"
                + "     <value>\r\n"
                + "      <string>EXT</string>\r\n"
                + "     </value>\r\n"
                + "    </member>\r\n"
                + "    <member>\r\n"
                + "     <name>originHostName</name>\r\n"
                + "     <value>\r\n"
                + "      <string>originhost.example</string>\r\n"
                + "     </value>\r\n"
                + "    </member>\r\n"
                + "    <member>\r\n"
                + "     <name>originTransactionID</name>\r\n"
                + "     <value>\r\n"
                + "      <string>2020060116425071</string>\r\n"
                + "     </value>\r\n"
                + "    </member>\r\n"
                + "    <member>\r\n"
                + "     <name>originTimeStamp</name>\r\n"
                + "     <value>\r\n"
                + "      <dateTime.iso8601>20200601T16:42:50-0500</dateTime.iso8601>\r\n"
                + "     </value>\r\n"
                + "    </member>\r\n"
                + "    <member>\r\n"
                + "     <name>subscriberNumberNAI</name>\r\n"
                + "     <value>\r\n"
                + "      <int>1</int>\r\n"
                + "     </value>\r\n"
                + "    </member>\r\n"
                + "    <member>\r\n"
                + "     <name>requestInactiveOffersFlag</name>\r\n"
                + "     <value>\r\n"
                + "      <boolean>1</boolean>\r\n"
                + "     </value>\r\n"
                + "    </member>\r\n"
                + "    <member>\r\n"
                + "     <name>offerRequestedTypeFlag</name>\r\n"
                + "     <value>\r\n"
                + "      <string>11111000</string>\r\n"
                + "     </value>\r\n"
                + "    </member>\r\n"
                + "    <member>\r\n"
                + "     <name>negotiatedCapabilities</name>\r\n"
                + "     <value>\r\n"
                + "      <array>\r\n"
                + "       <data>\r\n"
                + "        <value>\r\n"
                + "         <int>809988676</int>\r\n"
                + "        </value>\r\n"
                + "        <value>\r\n"
                + "         <int>6056</int>\r\n"
                + "        </value>\r\n"
                + "       </data>\r\n"
                + "      </array>\r\n"
                + "     </value>\r\n"
                + "    </member>\r\n"
                + "    <member>\r\n"
                + "     <name>subscriberNumber</name>\r\n"
                + "     <value>\r\n"
                + "      <string>" + XML.escape(subscriberNumber) + "</string>\r\n"
                + "     </value>\r\n"
                + "    </member>\r\n"
                + "    <member>\r\n"
                + "     <name>requestAttributesFlag</name>\r\n"
                + "     <value>\r\n"
                + "      <boolean>1</boolean>\r\n"
                + "     </value>\r\n"
                + "    </member>\r\n"
                + "    <member>\r\n"
                + "     <name>requestDedicatedAccountDetailsFlag</name>\r\n"
                + "     <value>\r\n"
                + "      <boolean>1</boolean>\r\n"
                + "     </value>\r\n"
                + "    </member>\r\n"
                + "    <member>\r\n"
                + "     <name>requestTreeParameterSetsFlag</name>\r\n"
                + "     <value>\r\n"
                + "      <boolean>1</boolean>\r\n"
                + "     </value>\r\n"
                + "    </member>\r\n"
                + "   </struct>\r\n"
                + "  </value>\r\n"
                + " </param>\r\n"
                + "</params>\r\n"
                + "</methodCall>";

        // Send post request
        httpURLConnection.setRequestProperty("Content-Length", Integer.toString(xmlInputString.length()));
        // Opening the output stream connects and sends the headers, so every request property,
        // including the final Content-Length, must be set before this call.
        OutputStream outputStream = httpURLConnection.getOutputStream();
        // The body is sent as UTF-8 bytes.
        byte[] b = xmlInputString.getBytes("UTF-8");
        outputStream.write(b);
        outputStream.flush();
        outputStream.close();

        // getInputStream throws IOException on an HTTP error status, so a failed call propagates
        // out of processDataMin rather than producing an empty result.
        InputStream inputStream = httpURLConnection.getInputStream();
        byte[] res = new byte[2048];
        int i = 0;
        StringBuilder response = new StringBuilder();
        // Reads the whole response in 2048-byte chunks, decoding each chunk with the platform
        // default charset, until end of stream.
        while ((i = inputStream.read(res)) != -1) {
            response.append(new String(res, 0, i));
        }
        inputStream.close();
        // XML.toJSONObject turns elements into keys and represents a repeated element as a
        // JSONArray but a single one as a JSONObject; the parsing in processDataMin depends on
        // this shape.
        return XML.toJSONObject(response.toString());
    }

    /*
     Función que obtiene el valor de cada atributo del JsonObject
     devuelto en la consulta de la plataforma AIR y retorna una lista
     de ImtTblTarifasUso con todos los datos obtenidos
     */
    public static ArrayList<ImtTblTarifasUso> processDataMin(String minStr) throws Exception {
        // Walks methodResponse, params, param, value and struct; any missing level throws a
        // JSONException, for example when the service answers with a fault instead of params.
        JSONObject jsonObjectResponse = executeService(minStr);
        JSONObject methodResponse = jsonObjectResponse.getJSONObject("methodResponse");
        JSONObject params = methodResponse.getJSONObject("params");
        JSONObject param = params.getJSONObject("param");

        JSONObject value = param.getJSONObject("value");

        JSONObject struct = value.getJSONObject("struct");
        // Read as an array, so the top-level struct must hold more than one member.
        JSONArray member = struct.getJSONArray("member");

        JSONObject memberOfferInformation = null;
        // Keeps only the first member named offerInformation and stops searching there.
        for (int i = 0; i < member.length(); i++) {
            JSONObject jsonObj = member.getJSONObject(i);
            String name = jsonObj.getString("name");
            if (name.equals("offerInformation")) {
                memberOfferInformation = member.getJSONObject(i);
                break;
            }
        }
        // No offerInformation means no offers at all; callers receive null here, unlike the empty
        // list that processDtoToEntity returns.
        if (memberOfferInformation == null) {
            return null;
        }
        JSONObject memberOfferInformationValue = memberOfferInformation.getJSONObject("value");
        JSONObject memberOfferInformationValueArray = memberOfferInformationValue.getJSONObject("array");
        JSONObject data = memberOfferInformationValueArray.getJSONObject("data");

        // Normalises one-or-many: several offers arrive as an array and a single offer as an
        // object, and both end up as a JSONArray; a missing value leaves it empty.
        JSONArray valueListOfferInformation = new JSONArray();
        if (data.optJSONArray("value") != null) {
            valueListOfferInformation = data.getJSONArray("value");
        } else if (data.optJSONObject("value") != null) {
            valueListOfferInformation.put(data.getJSONObject("value"));
        }

        ArrayList<TarifaCharginDto> tarifaMinList = new ArrayList<TarifaCharginDto>();

        // Builds one DTO per offer, each carrying the subscriber number that was queried.
        for (int i = 0; i < valueListOfferInformation.length(); i++) {

            TarifaCharginDto tarifaMin = new TarifaCharginDto();
            tarifaMin.setMin(minStr);

            // Each offer is read as a struct whose member key holds an array; a member that is
            // neither named branch below is ignored.
            JSONObject jsonObjStruct = valueListOfferInformation.getJSONObject(i).getJSONObject("struct");
            JSONArray jsonObjStructMember = jsonObjStruct.getJSONArray("member");

            for (int j = 0; j < jsonObjStructMember.length(); j++) {
                JSONObject jsonObj = jsonObjStructMember.getJSONObject(j);
                String name = jsonObj.getString("name");
                // Scans the offer attributes for the product id.
                if (name.equalsIgnoreCase("attributeInformationList")) {
                    JSONObject valueObj = jsonObj.getJSONObject("value");
                    JSONObject arrayObj = valueObj.getJSONObject("array");
                    JSONObject dataObj = arrayObj.getJSONObject("data");
                    JSONArray valueArray = new JSONArray();
                    if (dataObj.optJSONArray("value") != null) {
                        valueArray = dataObj.getJSONArray("value");
                    } else if (dataObj.optJSONObject("value") != null) {
                        valueArray.put(dataObj.getJSONObject("value"));
                    }

                    for (int k = 0; k < valueArray.length(); k++) {
                        JSONObject jsonObjValue = valueArray.getJSONObject(k);
                        JSONObject jsonObjValueStruct = jsonObjValue.getJSONObject("struct");
                        JSONArray jsonObjValueStructMember = jsonObjValueStruct.getJSONArray("member");
                        // An attribute qualifies only with exactly three members, the first
                        // holding the string "POID" and the third a string starting with "PO_";
                        // the loop stops at the first such attribute, so later ones are ignored.
                        if (jsonObjValueStructMember.length() == 3) {
                            // optString returns an empty string when no string key is present, so
                            // non-string values fail the comparison instead of throwing.
                            if (jsonObjValueStructMember.getJSONObject(0).getJSONObject("value").optString("string").equalsIgnoreCase("POID")) {
                                if (jsonObjValueStructMember.getJSONObject(2).getJSONObject("value").optString("string").startsWith("PO_")) {
                                    String poValueStr = jsonObjValueStructMember.getJSONObject(2).getJSONObject("value").optString("string");
                                    tarifaMin.setProductId(poValueStr);
                                    break;
                                }
                            }
                        }
                    }
                } else if (name.equalsIgnoreCase("offerID")) {
                    // The offer id is read from the i4 integer element; if absent it becomes an
                    // empty string, which later excludes the offer in processDtoToEntity.
                    JSONObject joValue = jsonObj.getJSONObject("value");
                    String offerIdValueStr = joValue.optString("i4");
                    tarifaMin.setOfferId(offerIdValueStr);
                } else if (name.equalsIgnoreCase("treeParameterSetInformationList")) {
                    // Fresh lists per tree-parameter member; they are set on the DTO only when
                    // this member exists.
                    ArrayList<TarifaValorOfertaCharginDto> tarifaValorList = new ArrayList<TarifaValorOfertaCharginDto>();
                    ArrayList<CharIntCharginDto> charIntList = new ArrayList<CharIntCharginDto>();
                    JSONObject tariffValue = jsonObj.getJSONObject("value");
                    JSONObject tariffValueArray = tariffValue.getJSONObject("array");
                    JSONObject tariffValueArrayData = tariffValueArray.getJSONObject("data");
                    // Same single-or-array normalisation as for offerInformation, applied to the
                    // parameter sets.
                    JSONArray tariffValueArrayDataValue = new JSONArray();
                    if (tariffValueArrayData.optJSONArray("value") != null) {
                        tariffValueArrayDataValue = tariffValueArrayData.getJSONArray("value");
                    } else if (tariffValueArrayData.optJSONObject("value") != null) {
                        tariffValueArrayDataValue.put(tariffValueArrayData.getJSONObject("value"));
                    }
                    for (int k = 0; k < tariffValueArrayDataValue.length(); k++) {
                        JSONObject tariffValueArrayDataValueStruct = tariffValueArrayDataValue.getJSONObject(k).getJSONObject("struct");
                        // A set whose struct holds only one member arrives as an object, so it is
                        // wrapped into an array as well.
                        JSONArray jsonObjtariffValueStructMember = new JSONArray();
                        if (tariffValueArrayDataValueStruct.optJSONArray("member") != null) {
                            jsonObjtariffValueStructMember = tariffValueArrayDataValueStruct.getJSONArray("member");
                        } else if (tariffValueArrayDataValueStruct.optJSONObject("member") != null) {
                            jsonObjtariffValueStructMember.put(tariffValueArrayDataValueStruct.getJSONObject("member"));
                        }

                        for (int l = 0; l < jsonObjtariffValueStructMember.length(); l++) {
                            JSONObject jsonObjName = jsonObjtariffValueStructMember.getJSONObject(l);
                            String nameMem = jsonObjName.getString("name");
                            // Only members named treeParameterInformation carry the tariff and
                            // characteristic parameters; other members of the set are skipped.
                            if (nameMem.equals("treeParameterInformation")) {
                                JSONObject tariffDetValue = jsonObjName.getJSONObject("value");
                                JSONObject tariffDetValueArray = tariffDetValue.getJSONObject("array");
                                JSONObject tariffDetValueArrayData = tariffDetValueArray.getJSONObject("data");
                                // The parameters inside the set get the same single-or-array
                                // normalisation.
                                JSONArray tariffDetValueArrayDataValue = new JSONArray();
                                if (tariffDetValueArrayData.optJSONArray("value") != null) {
                                    tariffDetValueArrayDataValue = tariffDetValueArrayData.getJSONArray("value");
                                } else if (tariffDetValueArrayData.optJSONObject("value") != null) {
                                    tariffDetValueArrayDataValue.put(tariffDetValueArrayData.getJSONObject("value"));
                                }
                                for (int m = 0; m < tariffDetValueArrayDataValue.length(); m++) {
                                    JSONObject tariffDetValueArrayDataValueStruct = tariffDetValueArrayDataValue.getJSONObject(m).getJSONObject("struct");
                                    JSONArray tariffDetValueArrayDataValueStructMember = tariffDetValueArrayDataValueStruct.getJSONArray("member");
                                    // A usable parameter has exactly three members: the name first
                                    // and the value third.
                                    if (tariffDetValueArrayDataValueStructMember.length() == 3) {
                                        JSONObject jsonObjTreeParameterName = tariffDetValueArrayDataValueStructMember.getJSONObject(0);
                                        String nameTreeParameterName = jsonObjTreeParameterName.getString("name");
                                        String valueNameTreeParameterName = jsonObjTreeParameterName.getJSONObject("value").optString("string");
                                        // Parameters whose name starts with "Tariff" become tariff
                                        // entries.
                                        if (nameTreeParameterName.equalsIgnoreCase("treeParameterName") && valueNameTreeParameterName.startsWith("Tariff")) {
                                            JSONObject jsonObjTreeParameterValueDecimal = tariffDetValueArrayDataValueStructMember.getJSONObject(2);
                                            String nameTreeParameterValueDecimal = jsonObjTreeParameterValueDecimal.getString("name");
                                            if (nameTreeParameterValueDecimal.equalsIgnoreCase("treeParameterValueDecimal")) {
                                                JSONObject valuetreeParameterDecimal = jsonObjTreeParameterValueDecimal.getJSONObject("value");
                                                JSONObject valuetreeParameterDecimalStruct = valuetreeParameterDecimal.getJSONObject("struct");
                                                JSONArray valuetreeParameterDecimalStructMember = valuetreeParameterDecimalStruct.getJSONArray("member");
                                                // The decimal value struct must have exactly two
                                                // members: the decimal count as i4 first, then the
                                                // digits as a string.
                                                if (valuetreeParameterDecimalStructMember.length() == 2) {
                                                    String valueDecimal = valuetreeParameterDecimalStructMember.getJSONObject(0).getJSONObject("value").optString("i4");
                                                    String valueTariff = valuetreeParameterDecimalStructMember.getJSONObject(1).getJSONObject("value").optString("string");
                                                    // Values equal to this literal are left out and
                                                    // produce no tariff entry.
                                                    if (!valueTariff.equalsIgnoreCase("8888888888")) {
                                                        TarifaValorOfertaCharginDto tarifaValor = new TarifaValorOfertaCharginDto();
                                                        tarifaValor.setValorTarifa(valueTariff);
                                                        tarifaValor.setValorDecimales(valueDecimal);
                                                        tarifaValor.setNombreTarifa(valueNameTreeParameterName);
                                                        tarifaValorList.add(tarifaValor);
                                                    }
                                                }
                                            }
                                        } else if (nameTreeParameterName.equalsIgnoreCase("treeParameterName") && valueNameTreeParameterName.startsWith("CharInt")) {
                                            // Parameters whose name starts with "CharInt" become
                                            // characteristics; processDtoToEntity relies on this
                                            // prefix when matching them to tariffs.
                                            JSONObject jsonObjTreeParameterValue = tariffDetValueArrayDataValueStructMember.getJSONObject(2);
                                            String nameTreeParameterValue = jsonObjTreeParameterValue.getString("name");
                                            // startsWith accepts any value member name beginning
                                            // with treeParameterValue; the value is taken as a
                                            // string, empty if not present.
                                            if (nameTreeParameterValue.startsWith("treeParameterValue")) {
                                                String valueCharInt = jsonObjTreeParameterValue.getJSONObject("value").optString("string");
                                                CharIntCharginDto charIntValue = new CharIntCharginDto();
                                                charIntValue.setNombreCharint(valueNameTreeParameterName);
                                                charIntValue.setValorCharint(valueCharInt);
                                                charIntList.add(charIntValue);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // If several treeParameterSetInformationList members appear, the last one
                    // replaces the lists set by earlier ones.
                    tarifaMin.setTarifaList(tarifaValorList);
                    tarifaMin.setCharIntList(charIntList);
                }
            }
            // Added even when no product, offer id or tariff was found; the filtering happens
            // later in processDtoToEntity.
            tarifaMinList.add(tarifaMin);
        }
        return processDtoToEntity(tarifaMinList);
    }

    //Método que ejecuta el procedimiento almacenado, procesa los mines cargados y retorna OK o el mensaje de error
    public String procesarWS() {
        // Any exception from the batch rolls back the open transaction and becomes the return
        // value instead of propagating.
        try {
            System.out.println("Procedimiento almacenado");
            System.out.println("Hora incio: " + new Date(System.currentTimeMillis()));
            // Must finish before the begin call below, because it opens and commits or rolls back
            // its own transaction on the same entity manager; it catches its own errors, so the
            // batch still runs if the procedure fails.
            ejecutarProcedimientoAlamcenadoCargueMin();
            System.out.println("Hora fin: " + new Date(System.currentTimeMillis()));
            System.out.println("Procedimiento almacenado Ejecutado");
            List<ImtTblCargueMin> cargue = new ArrayList<ImtTblCargueMin>();
            int cuentaRegistros = 0;
            int j = 0;
            boolean ciclo = true;
            int[] exitos = null;
            // Both controllers get the shared factory rather than the entity manager used for the
            // transaction here.
            ImtTblCargueMinJpaController serviceCargueMin = new ImtTblCargueMinJpaController(emf);
            ImtTblTarifasUsoJpaController serviceTarifasUso = new ImtTblTarifasUsoJpaController(emf);
            // One transaction stays open across the whole batch and is committed only after every
            // page and the audit call.
            em.getTransaction().begin();
            while (ciclo) {
                // Fetches one page at offset cuentaRegistros with the page size from Constantes.
                cargue = serviceCargueMin.findImtTblCargueMinEntities(Constantes.REGISTROS_A_PAGINAR, cuentaRegistros);
                if (!cargue.isEmpty()) {
                    System.out.println("bloque cargado del id:" + cargue.get(0).getIdCargue() + " al id:" + cargue.get(cargue.size() - 1).getIdCargue() + "  CuentaRegistros:" + cuentaRegistros);
                }

                for (ImtTblCargueMin imtTblCargueMin : cargue) {
                    System.out.println(++j + ": <" + imtTblCargueMin.getIdCargue() + ">: <" + imtTblCargueMin.getMsisdn() + ">");

                    // Fetched through GetOfferPost's processDataMin; a null result is treated as a
                    // number with no offers.
                    ArrayList<ImtTblTarifasUso> imtTblTarifasUso = GetOfferPost.processDataMin(imtTblCargueMin.getMsisdn());

                    if (imtTblTarifasUso != null) {
                        exitos = serviceTarifasUso.create(imtTblTarifasUso, imtTblCargueMin.getMsisdn());

                        // A non-empty result array from create marks the number as successful;
                        // null or empty marks it as not found.
                        if (exitos != null && exitos.length > 0) {
                            serviceCargueMin.updateProcesadoMinExitoso(imtTblCargueMin.getMsisdn());
                        } else {
                            serviceCargueMin.updateProcesadoMinNoEncontrado(imtTblCargueMin.getMsisdn());
                            System.out.println("Sin tarifa");
                        }
                        // Runs for every number with a non-null result, whatever the outcome.
                        serviceCargueMin.updateEstadoMin(imtTblCargueMin.getMsisdn());
                    } else {
                        System.out.println("registro nulo");
                        // Null results are marked not found and get their state updated, just like
                        // rows with no saved tariff.
                        serviceCargueMin.updateProcesadoMinNoEncontrado(imtTblCargueMin.getMsisdn());
                        serviceCargueMin.updateEstadoMin(imtTblCargueMin.getMsisdn());
                    }
                }
                // Offset advances by a full page even when the page was short.
                cuentaRegistros += Constantes.REGISTROS_A_PAGINAR;
                System.out.println("****************Se cargan 2500 registros más.");
                // A short page ends the loop; e.g. with a page size of 100 and 250 rows, offsets
                // 0, 100 and 200 are read and the last page of 50 stops it, while exactly 200 rows
                // cost one extra empty fetch.
                if (cargue.size() < Constantes.REGISTROS_A_PAGINAR) {
                    ciclo = false;
                }
            }

            // The audit counter is the total tariff row count returned by the controller, passed
            // as a string.
            this.ejecutarProcedimientoRegistrarAuditoria("insert imt_tbl_tarifas_uso", "imt_tbl_tarifas_uso", Integer.toString(serviceTarifasUso.getImtTblTarifasUsoCount()));

            // Flushed and cleared before commit so pending work reaches the database first; both
            // handles are then closed, so this instance cannot run another batch.
            em.flush();
            em.clear();
            em.getTransaction().commit();
            em.close();
            emf.close();
            return "OK";

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Error " + e.getLocalizedMessage() + "mensaje" + e.getMessage());
            // Rollback only when a transaction is still open, since calling rollback without an
            // active transaction throws.
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            em.close();
            emf.close();
            // The message may be null for exceptions that carry none.
            return e.getMessage();
        }
    }

    public void ejecutarProcedimientoAlamcenadoCargueMin() {
        try {
            // Runs the loading procedure in its own transaction, committed at once so its effect
            // is kept before the batch starts.
            em.getTransaction().begin();
            StoredProcedureQuery storeprocedure = em.createStoredProcedureQuery("sp_cargue_mines");
            storeprocedure.execute();
            em.flush();
            em.clear();
            em.getTransaction().commit();
        } catch (Exception e) {
            System.out.println("Error: " + e);
            // Leaves no active transaction on the shared manager in the error path either, which
            // the later begin in procesarWS needs.
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
        }
    }

    public void ejecutarProcedimientoRegistrarAuditoria(String accion, String objeto, String contador) {
        try {
            // Calls the audit procedure with three IN string parameters, each registered before it
            // is set; it runs in whatever transaction the caller has open.
            StoredProcedureQuery storeprocedure = em.createStoredProcedureQuery("Imt_Lib_Pkg.Pr_Registrar_Auditoria");
            storeprocedure.registerStoredProcedureParameter("P_Accion", String.class, ParameterMode.IN);
            storeprocedure.setParameter("P_Accion", accion);
            storeprocedure.registerStoredProcedureParameter("P_Objeto", String.class, ParameterMode.IN);
            storeprocedure.setParameter("P_Objeto", objeto);
            storeprocedure.registerStoredProcedureParameter("P_Contador", String.class, ParameterMode.IN);
            storeprocedure.setParameter("P_Contador", contador);
            storeprocedure.execute();
        } catch (Exception e) {
            // Errors are printed and swallowed, so a failed audit never stops the caller from
            // committing.
            System.out.println("Error: " + e);
        }
    }

    public void generarRegistroAuditoria(ImtTblTarifasUsoJpaController serviceTarifasUso) throws Exception {
        // Writes the audit through an entity and its JPA controller instead of the stored
        // procedure, using the same action, object and row count.
        ImtTblAuditoriaJpaController serviceAuditoria = new ImtTblAuditoriaJpaController(emf);
        ImtTblAuditoria imtTblAuditoria = new ImtTblAuditoria();
        imtTblAuditoria.setNomAccion("insert imt_tbl_tarifas_uso");
        imtTblAuditoria.setNomObjeto("imt_tbl_tarifas_uso");
        imtTblAuditoria.setNomUsuario("INSP_DEV_MASIVEFACT");
        imtTblAuditoria.setFecProceso(new Date());
        // The count is the total tariff row count from the controller, as a string.
        imtTblAuditoria.setCntRegistros(Integer.toString(serviceTarifasUso.getImtTblTarifasUsoCount()));
        serviceAuditoria.create(imtTblAuditoria);
    }

    /**
     * @return the response
     */
    public GetOfferPost getResponse() {
        return response;
    }

    /**
     * @param response the response to set
     */
    public void setResponse(GetOfferPost response) {
        this.response = response;
    }

    /**
     * @return the emf
     */
    public EntityManagerFactory getEmf() {
        return emf;
    }

    /**
     * @param emf the emf to set
     */
    public void setEmf(EntityManagerFactory emf) {
        // Replaces only the factory; em still points to the manager from the original factory, so
        // both are usually set together.
        this.emf = emf;
    }

    /**
     * @return the em
     */
    public EntityManager getEm() {
        return em;
    }

    /**
     * @param em the em to set
     */
    public void setEm(EntityManager em) {
        // Later transactions and stored-procedure calls in this class use the manager set here.
        this.em = em;
    }
}
