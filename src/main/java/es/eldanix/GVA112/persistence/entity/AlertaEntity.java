/*
 * Plain public fields with no logic; every value except the int id is kept as text, with a Spanish
 * and a Valencian field for the title and the description.
 */
package es.eldanix.GVA112.persistence.entity;

/**
 * An alert that was shown to the user.
 */
public class AlertaEntity {
    public int id;
    public String caseFolderId;
    public String titulo_es;
    public String titulo_va;
    public String descripcion_es;
    public String descripcion_va;
    public String tipo_Alerta;
    public String nivel_alerta;
    public String fecha_envio;
    public String ubicacion;
    public String radio;
    public String link;
    public String geoloc;
}
