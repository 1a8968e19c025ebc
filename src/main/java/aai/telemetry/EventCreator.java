/*
 * Deferred factory: AbsMonitor.submitEvent calls create inside its try, so errors while building
 * the named event are caught there.
 */
package aai.telemetry;

import aai.telemetry.datas.DataCreator;
import aai.telemetry.datas.EventData;

class EventCreator implements DataCreator<EventData> {
    
    public final String eventName;

    @Override
    public final Object create() {
        return new EventData.Builder(this.eventName).build();
    }

    public EventCreator(String eventName) {
        this.eventName = eventName;
    }
}
