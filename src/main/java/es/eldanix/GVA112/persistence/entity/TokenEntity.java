/*
 * Plain public fields with no logic; the int counters start at 0, and the launch test expects
 * ultimoAcceso to be in the dd/MM/yyyy HH:mm:ss form.
 */
package es.eldanix.GVA112.persistence.entity;

/**
 * This device's row: its push token, where it was, when the app was first and last opened, and
 * how many times it was launched and opened from a notification.
 */
public class TokenEntity {
    public String token;
    public String latitud;
    public String longitud;
    public String primerAcceso;
    public String ultimoAcceso;
    public int contadorApk;
    public int contadorNotificaciones;
    public String tipoDispositivo;
    public String sistemaOperativo;
}
