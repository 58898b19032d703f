/*
 * Holds a name and a value, both as strings and null until set; TarifaValorOfertaCharginDto
 * carries one of these as its charIntDto.
 */
package co.com.pelsarel.imtgetoffers.dto;

public class CharIntCharginDto {
    
    private String nombreCharint;
    private String valorCharint;

    public String getNombreCharint() {
		return nombreCharint;
	}

	public void setNombreCharint(String nombreCharint) {
		this.nombreCharint = nombreCharint;
	}

    public String getValorCharint() {
        return valorCharint;
    }

    public void setValorCharint(String valorCharint) {
        this.valorCharint = valorCharint;
    }
    
    
}
