/*
 * Two constants, START and END, naming one of two ends or sides.
 */
package br.com.ralnolor.ui;

public enum Edge {
    START,
    END
}
