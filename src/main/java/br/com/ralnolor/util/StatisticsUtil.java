/*
 * Removes outliers from a list of numbers, in place, and builds a summary of a list of doubles
 * with Apache Commons Math. Both filter methods compute the mean and standard deviation over the
 * whole list first and only then drop the values that lie more than two deviations from the mean,
 * so the removals do not change the bounds. The generic form reads the number from each element
 * through an IValueSelector.
 */
package br.com.ralnolor.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math.stat.descriptive.DescriptiveStatistics;
import org.apache.commons.math.stat.descriptive.StatisticalSummary;
import org.apache.commons.math.stat.descriptive.SummaryStatistics;

public final class StatisticsUtil 
{
    public static final void confidencializeValues(List<Double> values)
    {
	// A null or empty list is left untouched; null elements would throw on unboxing.
	if (values != null && values.size() > 0)
	{
	    DescriptiveStatistics stats = new DescriptiveStatistics();
	    
	    for (Double value : values)
		stats.addValue(value);
	    
	    double mean = stats.getMean();
	    double std = stats.getStandardDeviation();
	    List<Double> outsidersList = new ArrayList<Double>();

	    // drop values farther than two standard deviations from the mean
	    for (Double value : values)
	    {
		// Example: nine 10s and one 100 give a mean of 19 and a deviation of about 28.5, so the
		// upper bound is about 76 and only 100 is removed; a single value has zero deviation and
		// stays.
		if (value > (mean + (std * 2.0)) || 
		    value < (mean - (std * 2.0)))
		{
		    outsidersList.add(value);
		}
	    }

	    // removeAll matches by equals, so every occurrence of an outlier value is removed, not
	    // only the first.
	    values.removeAll(outsidersList);
	    
	}
    }
    
    public static final <T> void confidencializeValues(List<T> values, IValueSelector<T> selector)
    {
	if (values != null && values.size() > 0)
	{
	    DescriptiveStatistics stats = new DescriptiveStatistics();
	    
	    for (T value : values)
		stats.addValue(selector.selectValue(value));
	    
	    double mean = stats.getMean();
	    double std = stats.getStandardDeviation();
	    List<T> outsidersList = new ArrayList<T>();

	    for (T value : values)
	    {
		// selectValue runs again for each element here, so it must return the same value each time
		// it is called.
		if (selector.selectValue(value) > (mean + (std * 2.0)) || 
		    selector.selectValue(value) < (mean - (std * 2.0)))
		{
		    outsidersList.add(value);
		}
	    }

	    // Elements are removed by equals, so an element equal to an outlier is removed even if its
	    // selected value lies inside the bounds.
	    values.removeAll(outsidersList);
	}
    }
    
    public interface IValueSelector<T>
    {
	double selectValue(T t);
    }

    /**
     * A null list yields null; an empty list yields a summary with a count of zero.
     */
    public static StatisticalSummary getStatisticalSummary(List<Double> values)
    {
	if (values != null)
	{
	    SummaryStatistics statSumm = new SummaryStatistics();
	
	    for (Double value : values)
	    {
		statSumm.addValue(value);
	    }
	
	    return statSumm.getSummary();
	}
	else
	    return null;
    }
}
