/*
 * Callback contract for a plain item selection and for a selection changed under a given key.
 */
package com.sydedor.chart.server;

public interface ChartListener {

    public void onItemSelected(String selected);

    public void onItemChanged(String key, String selected);

}
