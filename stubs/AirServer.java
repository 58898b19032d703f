/*
 * Stand-in for the AIR server, which can't be had here: a small XML-RPC server for the GetOffers
 * call only. Run it with the JDK's single-file launcher:
 *
 *     java stubs/AirServer.java 10011 stubs/air-offers.txt USER:PASSWORD
 *
 * It listens on 127.0.0.1 at /Air, refuses a request whose Basic auth is not the given
 * "user:password" (401), takes the subscriberNumber of the GetOffers methodCall and answers with
 * that subscriber's offers from the data file, or with responseCode 102 and no offerInformation
 * for a subscriber it doesn't know.
 * Data file: one offer a line, "MSISDN OFFER_ID POID PARAM...", where PARAM is
 * "Tariff...=decimals:digits" or "CharInt...=value"; lines starting with # are skipped.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AirServer {

    public static void main(String[] args) throws Exception {
        List<String> ofertas = Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8);
        String credencial = "Basic " + Base64.getEncoder().encodeToString(args[2].getBytes(StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/Air", exchange -> {
            try {
                responder(exchange, ofertas, credencial);
            } catch (Exception e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("AIR stand-in listening on http://127.0.0.1:" + args[0] + "/Air");
    }

    private static void responder(HttpExchange exchange, List<String> ofertas, String credencial) throws Exception {
        if (!credencial.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            exchange.sendResponseHeaders(401, -1);
            return;
        }
        byte[] peticion = exchange.getRequestBody().readAllBytes();
        // The methodName of the call is never read, so any XML-RPC method gets a GetOffers-shaped
        // answer here, whereas an XML-RPC server chooses its reply by methodName.
        String subscriber = miembro(peticion, "subscriberNumber");
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>\r\n<methodResponse><params><param><value><struct>");
        sb.append(member("originTransactionID", "<string>" + miembro(peticion, "originTransactionID") + "</string>"));
        StringBuilder offers = new StringBuilder();
        for (String linea : ofertas) {
            String[] campos = linea.trim().split("\\s+");
            if (!linea.startsWith("#") && campos.length > 3 && campos[0].equals(subscriber)) {
                offers.append("<value><struct>").append(member("offerID", "<i4>" + campos[1] + "</i4>"));
                offers.append(member("attributeInformationList", "<array><data><value><struct>"
                        + member("attributeName", "<string>POID</string>")
                        + member("attributeSource", "<i4>1</i4>")
                        + member("attributeValueString", "<string>" + campos[2] + "</string>")
                        + "</struct></value></data></array>"));
                StringBuilder params = new StringBuilder();
                for (int i = 3; i < campos.length; i++) {
                    String[] par = campos[i].split("=", 2);
                    String valor = par[1].contains(":")
                            ? member("treeParameterValueDecimal", "<struct>"
                                    + member("numberOfDecimals", "<i4>" + par[1].split(":")[0] + "</i4>")
                                    + member("digits", "<string>" + par[1].split(":")[1] + "</string>") + "</struct>")
                            : member("treeParameterValueString", "<string>" + par[1] + "</string>");
                    params.append("<value><struct>").append(member("treeParameterName", "<string>" + par[0] + "</string>"))
                            .append(member("treeParameterSource", "<i4>3</i4>")).append(valor).append("</struct></value>");
                }
                offers.append(member("treeParameterSetInformationList", "<array><data><value><struct>"
                        + member("treeParameterInformation", "<array><data>" + params + "</data></array>")
                        + "</struct></value></data></array>"));
                offers.append("</struct></value>");
            }
        }
        if (offers.length() > 0) {
            sb.append(member("responseCode", "<i4>0</i4>"));
            sb.append(member("offerInformation", "<array><data>" + offers + "</data></array>"));
        } else {
            sb.append(member("responseCode", "<i4>102</i4>"));
        }
        sb.append("</struct></value></param></params></methodResponse>");
        byte[] respuesta = sb.toString().getBytes(StandardCharsets.ISO_8859_1);
        exchange.getResponseHeaders().set("Content-Type", "text/xml");
        exchange.sendResponseHeaders(200, respuesta.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(respuesta);
        }
    }

    // The text of the value of the methodCall member with this name, "" when there is none.
    private static String miembro(byte[] peticion, String nombre) throws Exception {
        NodeList members = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(peticion)).getElementsByTagName("member");
        for (int i = 0; i < members.getLength(); i++) {
            Element m = (Element) members.item(i);
            if (m.getElementsByTagName("name").item(0).getTextContent().trim().equals(nombre)) {
                return m.getElementsByTagName("value").item(0).getTextContent().trim();
            }
        }
        return "";
    }

    private static String member(String nombre, String valor) {
        return "<member><name>" + nombre + "</name><value>" + valor + "</value></member>";
    }
}
