/*
 * Holds one tariff as raw strings (its name, value and decimals) plus a nested CharIntCharginDto.
 * Nothing is parsed or checked here, so each field is null until set and numeric text is kept
 * exactly as given.
 */
package co.com.pelsarel.imtgetoffers.dto;

public class TarifaValorOfertaCharginDto {
	
	private String nombreTarifa;
	private String valorTarifa;
	private String valorDecimales;
	private CharIntCharginDto charIntDto;

    public String getValorTarifa() {
        return valorTarifa;
    }

    public void setValorTarifa(String valorTarifa) {
        this.valorTarifa = valorTarifa;
    }

    public String getValorDecimales() {
        return valorDecimales;
    }

    public void setValorDecimales(String valorDecimales) {
        this.valorDecimales = valorDecimales;
    }

	public String getNombreTarifa() {
		return nombreTarifa;
	}

	public void setNombreTarifa(String nombreTarifa) {
		this.nombreTarifa = nombreTarifa;
	}


	public CharIntCharginDto getCharIntDto() {
		return charIntDto;
	}

	public void setCharIntDto(CharIntCharginDto charIntDto) {
		this.charIntDto = charIntDto;
	}
    
}
