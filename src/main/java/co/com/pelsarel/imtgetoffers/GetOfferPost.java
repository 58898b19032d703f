/*
 * Calls the inherited procesarWS on a new GetOfferPost, then runs a Windows batch file through
 * cmd.exe and waits for it. Each step catches and prints its own exception and then moves on, so
 * the batch runs even when procesarWS fails.
 */
package co.com.pelsarel.imtgetoffers;

import co.com.pelsarel.imtgetoffers.impl.GetOffersImpl;

import java.io.IOException;
import java.sql.SQLException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class GetOfferPost extends GetOffersImpl{
   
    public static void main(String[] args) throws IOException, SQLException, ClassNotFoundException, ParserConfigurationException, 
            SAXException, Exception {
        
        GetOffersImpl getOffersImpl = new GetOfferPost();
               
           try{
            getOffersImpl.procesarWS();
           }catch(Exception e){
               e.printStackTrace();
               System.out.println("Error procesarWS"+e.getLocalizedMessage() +"mensaje"+e.getMessage());
           }
        
           /*ejecuta bat en windows*/
              String[] comando = {"cmd.exe", "/C", "C:\\users\\....\\myBat.bat"};
		
		try {
			Runtime rt = Runtime.getRuntime();
			Process pr = rt.exec( comando);
                        // waitFor blocks main until the batch exits, so the program ends only
                        // after the batch has finished.
                        pr.waitFor();
		} catch (Exception ex) {
                    ex.printStackTrace();
                    System.out.println("Error "+ex.getLocalizedMessage() +"mensaje"+ex.getMessage());
		}
    }
 
}
