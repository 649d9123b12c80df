// Stand-in for AChartEngine 1.1.0's GraphicalActivity (library not served here): shows the chart of a ChartFactory intent in a GraphicalView, with its title.
package org.achartengine;

import android.app.Activity;
import android.os.Bundle;

import org.achartengine.renderer.DefaultRenderer;

public class GraphicalActivity extends Activity {

    static final String TYPE = "chart_type";
    static final String DATASET = "dataset";
    static final String RENDERER = "renderer";
    static final String TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        setTitle(extras.getString(TITLE));
        setContentView(new GraphicalView(this, extras.getString(TYPE), extras.getSerializable(DATASET),
                (DefaultRenderer) extras.getSerializable(RENDERER)));
    }
}
