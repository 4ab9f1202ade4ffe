/*
 * Keeps report configurations in a per-instance map, keyed by int ids taken from one counter that
 * all instances share. Insert wraps the incoming property-based input in a view that reads each
 * field from the input every time a getter runs, instead of copying values. Update lays a new view
 * over the stored one; each of its getters prefers the patch value and falls back to the older
 * view when the patch holds null. Paged reads return entries in HashMap iteration order.
 */
package com.zenriro.logiweb.analysis3.autoreport.api;

import com.zenriro.logiweb.api.autoreport.ReportConfigurationIn;
import com.zenriro.logiweb.api.autoreport.ReportConfigurationKey;
import com.zenriro.logiweb.api.autoreport.ReportConfigurationOut;
import com.zenriro.logiweb.api.autoreport.ReportingIntervalIn;
import com.zenriro.logiweb.api.autoreport.ReportingIntervalOut;
import com.zenriro.logiweb.api.common.ApiException;
import com.zenriro.logiweb.api.common.IntegerWrapper;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import com.zenriro.logiweb.api.common.StringWrapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AutoreportApiMemory implements AutoreportApi {
	/**
	 * Static, so ids keep rising across all instances and start at 0 for the first insert in the
	 * JVM. getAndIncrement hands out each value only once, even under concurrent calls.
	 */
	private final static AtomicInteger idGenerator=new AtomicInteger();
	/**
	 * Maps an id to its stored view; each update replaces the entry with a wrapper around the
	 * previous view.
	 */
	private Map<Integer,ReportConfigurationOut> data=new HashMap<Integer,ReportConfigurationOut>();

	@Override
	public ReportConfigurationOut insertReportConfiguration(
			final ReportConfigurationIn ReportConfiguration)
			throws ApiException {
		final int id=idGenerator.getAndIncrement();
		// The returned object is the same one that is stored, so the caller and later reads share
		// it.
		final ReportConfigurationOut rc=inToOut(id,ReportConfiguration);
		data.put(id,rc);
		return rc;
	}

	@Override
	public ReportConfigurationOut[] getReportConfiguration(final Page page,
			final Ordering ordering) throws ApiException {
		// Takes a snapshot in HashMap iteration order, which is not insertion order, so an entry's
		// page position can shift as entries are added or removed.
		final ReportConfigurationOut[] all=data.values().toArray(new ReportConfigurationOut[0]);
		// Property 0 of the page is the start index and property 1 the page size. Both are
		// unboxed, so a null value throws NullPointerException.
		int start=(Integer)page.getPropertyValue(0);
		int size=(Integer)page.getPropertyValue(1);
		// A size of -1 turns paging off and returns every entry, whatever start is.
		if(size==-1){
			return all;
		}
		// A start past the end gives an empty array. A start equal to the count also gives an
		// empty result, because the loop below never runs.
		if(start>data.size()){
			return new ReportConfigurationOut[0];
		}
		List<ReportConfigurationOut> result=new ArrayList<ReportConfigurationOut>();
		// Stops at the page end or the array end, whichever comes first. With 5 entries, start 3
		// and size 4, i takes the values 3 and 4, so two entries come back.
		for (int i=start;i<start+size && i<all.length;i++){
			result.add(all[i]);
		}
		return result.toArray(new ReportConfigurationOut[0]);
	}

	@Override
	public ReportConfigurationOut updateReportConfiguration(
			ReportConfigurationKey key,
			ReportConfigurationIn reportConfiguration) throws ApiException {
		// If the id has no entry, rc is null, and the merge throws NullPointerException when it
		// reads the reporting interval.
		final int id=key.getId();
		final ReportConfigurationOut rc=data.get(id);
		final ReportConfigurationOut updatedRC=updateReportConfiguration(rc,reportConfiguration);
		// Stores the merged view under the same id. A later update wraps this view, so reads pass
		// through every earlier layer.
		data.put(id, updatedRC);
		return updatedRC;
	}

	@Override
	public void deleteReportConfiguration(ReportConfigurationKey[] Keys)
			throws ApiException {
		// remove ignores ids that are absent, so a missing or repeated key has no effect.
		for(ReportConfigurationKey key:Keys){
			data.remove(key.getId());
		}
	}
	
	/**
	 * Builds a view in which each getter first reads the patch property and uses it when it is
	 * non-null, and otherwise asks r. Nothing is copied, so values are worked out at each call.
	 * For example, a patch with Name set and Type null reports the new name and r's type.
	 */
	private ReportConfigurationOut updateReportConfiguration(final ReportConfigurationOut r, final ReportConfigurationIn patch){
		final ReportingIntervalOut ri=r.getReportingInterval();
		// The patch may carry no interval; riPatch is then null, and every interval getter below
		// falls back to ri.
		final ReportingIntervalIn riPatch=(ReportingIntervalIn)patch.getProperty("ReportingInterval").get_Value();
		return new ReportConfigurationOut() {
			
			@Override
			public ReportConfigurationKey getKey() {
				// Builds a fresh key object on each call, carrying r's id so the entry keeps its
				// identity across updates.
				return new ReportConfigurationKey() {					
					@Override
					public int getId() {
						return r.getKey().getId();
					}

					public String getModificationState() {
					  return null;
					}
				};
			}
			
			@Override
			public String getName() {
				final String newValue=(String)patch.getProperty("Name").get_Value();
				return (newValue==null)?r.getName():newValue;
			}
			
			@Override
			public Date getLastUpdate() {
				final Date newValue=(Date)patch.getProperty("LastUpdate").get_Value();
				return (newValue==null)?r.getLastUpdate():newValue;
			}
			
			@Override
			public int getType() {
				final Integer newValue=(Integer)patch.getProperty("Type").get_Value();
				// The Integer is unboxed only when it is the chosen non-null branch, so a patch
				// field that is absent does not throw.
				return (newValue==null)?r.getType():newValue;
			}
			
			@Override
			public int getFormat() {
				final Integer newValue=(Integer)patch.getProperty("Format").get_Value();
				return (newValue==null)?r.getFormat():newValue;
			}
			
			@Override
			public IntegerWrapper[] getFilterByVehicleGroup() {
				final IntegerWrapper[] newValue=(IntegerWrapper[])patch.getProperty("FilterByVehicleGroup").get_Value();
				return (newValue==null)?r.getFilterByVehicleGroup():newValue;
			}
			
			@Override
			public IntegerWrapper[] getFilterByVehicle() {
				final  IntegerWrapper[] newValue=(IntegerWrapper[])patch.getProperty("FilterByVehicle").get_Value();
				return (newValue==null)?r.getFilterByVehicle():newValue;
			}
			
			@Override
			public IntegerWrapper[] getFilterByDriver() {
				final IntegerWrapper[] newValue=(IntegerWrapper[])patch.getProperty("FilterByDriver").get_Value();
				return (newValue==null)?r.getFilterByDriver():newValue;
			}
			
			@Override
			public boolean isAllDrivers() {
				final Boolean newValue=(Boolean)patch.getProperty("AllDrivers").get_Value();
				// A patch can turn a flag off: Boolean.FALSE is non-null, so it wins over r's
				// true.
				return (newValue==null)?r.isAllDrivers():newValue;
			}
			
			@Override
			public boolean isOverallDrivers() {
				final Boolean newValue=(Boolean)patch.getProperty("OverallDrivers").get_Value();
				return (newValue==null)?r.isOverallDrivers():newValue;
			}
			
			@Override
			public int getEvalPeriodType() {
				final Integer newValue=(Integer)patch.getProperty("EvalPeriodType").get_Value();
				return (newValue==null)?r.getEvalPeriodType():newValue;
			}
			
			@Override
			public int getEvalPeriodDays() {
				final Integer newValue=(Integer)patch.getProperty("EvalPeriodDays").get_Value();
				return (newValue==null)?r.getEvalPeriodDays():newValue;
			}
			
			@Override
			public StringWrapper[] getReceivers() {
				final StringWrapper[] newValue=(StringWrapper[])patch.getProperty("Receivers").get_Value();
				return (newValue==null)?r.getReceivers():newValue;
			}
			
			@Override
			public String getLanguage() {
				final String newValue=(String)patch.getProperty("Language").get_Value();
				return (newValue==null)?r.getLanguage():newValue;
			}
			
			@Override
			public boolean isActive() {
				final Boolean newValue=(Boolean)patch.getProperty("Active").get_Value();
				return (newValue==null)?r.isActive():newValue;
			}
			
			@Override
			public ReportingIntervalOut getReportingInterval() {
				return new ReportingIntervalOut() {
					
					@Override
					public int getYearInterval() {
						// The riPatch null check comes first, so a patch without an interval is
						// never dereferenced; ri is read on fallback.
						final Integer newValue=(riPatch==null)?null:(Integer)riPatch.getProperty("YearInterval").get_Value();
						return (newValue==null)?ri.getYearInterval():newValue;
					}
					
					@Override
					public int getWeekNumber() {
						final Integer newValue=(riPatch==null)?null:(Integer)riPatch.getProperty("WeekNumber").get_Value();
						return (newValue==null)?ri.getWeekNumber():newValue;
					}
					
					@Override
					public int getWeekInterval() {
						final Integer newValue=(riPatch==null)?null:(Integer)riPatch.getProperty("WeekInterval").get_Value();
						return (newValue==null)?ri.getWeekInterval():newValue;
					}
					
					@Override
					public int getMonthOfYear() {
						final Integer newValue=(riPatch==null)?null:(Integer)riPatch.getProperty("MonthOfYear").get_Value();
						return (newValue==null)?ri.getMonthOfYear():newValue;
					}
					
					@Override
					public int getMonthInterval() {
						final Integer newValue=(riPatch==null)?null:(Integer)riPatch.getProperty("MonthInterval").get_Value();
						return (newValue==null)?ri.getMonthInterval():newValue;
					}
					
					@Override
					public int getIntervalType() {
						final Integer newValue=(riPatch==null)?null:(Integer)riPatch.getProperty("IntervalType").get_Value();
						return (newValue==null)?ri.getIntervalType():newValue;
					}
					
					@Override
					public int getDaysOfWeek() {
						final Integer newValue=(riPatch==null)?null:(Integer)riPatch.getProperty("DaysOfWeek").get_Value();
						return (newValue==null)?ri.getDaysOfWeek():newValue;
					}
					
					@Override
					public int getDayOfMonth() {
						final Integer newValue=(riPatch==null)?null:(Integer)riPatch.getProperty("DayOfMonth").get_Value();
						return (newValue==null)?ri.getDayOfMonth():newValue;
					}
					
					@Override
					public int getDayInterval() {
						final Integer newValue=(riPatch==null)?null:(Integer)riPatch.getProperty("DayInterval").get_Value();
						return (newValue==null)?ri.getDayInterval():newValue;
					}
				};
			}
		};
	}
	
	/**
	 * Wraps the input without copying it: each getter reads its property from r on every call, so
	 * later changes to r show through this view.
	 */
	private ReportConfigurationOut inToOut(final int id, final ReportConfigurationIn r){
		// The interval input is read once, here. If it is null, the interval getters below throw
		// NullPointerException when they are called.
		final ReportingIntervalIn ri=(ReportingIntervalIn)r.getProperty("ReportingInterval").get_Value();
		return new ReportConfigurationOut() {
			
			@Override
			public ReportConfigurationKey getKey() {
				return new ReportConfigurationKey() {
					
					// Reports the id captured at insert time.
					@Override
					public int getId() {
						return id;
					}

					// No modification state is kept in memory, so this always returns null.
					public String getModificationState() {
						return null;
					}
				};
			}
			
			@Override
			public String getName() {
				return (String)r.getProperty("Name").get_Value();
			}
			
			@Override
			public Date getLastUpdate() {
				return (Date)r.getProperty("LastUpdate").get_Value();
			}
			
			@Override
			public int getType() {
				// Casts to Integer and unboxes to int, so a null Type in the input throws
				// NullPointerException when the getter is read, not at insert.
				return (Integer)r.getProperty("Type").get_Value();
			}
			
			@Override
			public int getFormat() {
				return (Integer)r.getProperty("Format").get_Value();
			}
			
			@Override
			public IntegerWrapper[] getFilterByVehicleGroup() {
				return (IntegerWrapper[])r.getProperty("FilterByVehicleGroup").get_Value();
			}
			
			@Override
			public IntegerWrapper[] getFilterByVehicle() {
				return (IntegerWrapper[])r.getProperty("FilterByVehicle").get_Value();
			}
			
			@Override
			public IntegerWrapper[] getFilterByDriver() {
				return (IntegerWrapper[])r.getProperty("FilterByDriver").get_Value();
			}
			
			@Override
			public boolean isAllDrivers() {
				// The Boolean flags follow the same unboxing rule: a null value fails when the
				// getter runs.
				return (Boolean)r.getProperty("AllDrivers").get_Value();
			}
			
			@Override
			public boolean isOverallDrivers() {
				return (Boolean)r.getProperty("OverallDrivers").get_Value();
			}
			
			@Override
			public int getEvalPeriodType() {
				return (Integer)r.getProperty("EvalPeriodType").get_Value();
			}
			
			@Override
			public int getEvalPeriodDays() {
				return (Integer)r.getProperty("EvalPeriodDays").get_Value();
			}
			
			@Override
			public StringWrapper[] getReceivers() {
				return (StringWrapper[])r.getProperty("Receivers").get_Value();
			}
			
			@Override
			public String getLanguage() {
				return (String)r.getProperty("Language").get_Value();
			}
			
			@Override
			public boolean isActive() {
				return (Boolean)r.getProperty("Active").get_Value();
			}
			
			@Override
			public ReportingIntervalOut getReportingInterval() {
				// Returns a new interval view on each call; all of these views share the ri
				// captured above.
				return new ReportingIntervalOut() {
					
					@Override
					public int getYearInterval() {
						return (Integer)ri.getProperty("YearInterval").get_Value();
					}
					
					@Override
					public int getWeekNumber() {
						return (Integer)ri.getProperty("WeekNumber").get_Value();
					}
					
					@Override
					public int getWeekInterval() {
						return (Integer)ri.getProperty("WeekInterval").get_Value();
					}
					
					@Override
					public int getMonthOfYear() {
						return (Integer)ri.getProperty("MonthOfYear").get_Value();
					}
					
					@Override
					public int getMonthInterval() {
						return (Integer)ri.getProperty("MonthInterval").get_Value();
					}
					
					@Override
					public int getIntervalType() {
						return (Integer)ri.getProperty("IntervalType").get_Value();
					}
					
					@Override
					public int getDaysOfWeek() {
						return (Integer)ri.getProperty("DaysOfWeek").get_Value();
					}
					
					@Override
					public int getDayOfMonth() {
						return (Integer)ri.getProperty("DayOfMonth").get_Value();
					}
					
					@Override
					public int getDayInterval() {
						return (Integer)ri.getProperty("DayInterval").get_Value();
					}
				};
			}
		};
	}

}
