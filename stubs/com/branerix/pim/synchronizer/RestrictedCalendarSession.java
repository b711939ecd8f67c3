/* Stand-in for the synchronizer's API, which is not part of this module: only what the ERP LN module calls. */
package com.branerix.pim.synchronizer;

import com.branerix.pim.synchronizer.model.CalendarEvent;

import java.io.IOException;

import org.joda.time.DateTime;

/** Wraps a calendar session and forwards every call to it. */
public class RestrictedCalendarSession implements ISession<CalendarEvent> {

    private final ISession<CalendarEvent> session;

    public RestrictedCalendarSession(ISession<CalendarEvent> session) {
        this.session = session;
    }

    @Override
    public DateTime create(CalendarEvent object) throws IOException, DataIntegritySynchronizationException {
        return session.create(object);
    }

    @Override
    public DateTime update(CalendarEvent updated, CalendarEvent original) throws IOException {
        return session.update(updated, original);
    }

    @Override
    public DateTime updateKey(CalendarEvent object) throws IOException {
        return session.updateKey(object);
    }

    @Override
    public void delete(CalendarEvent object) throws DataIntegritySynchronizationException {
        session.delete(object);
    }

    @Override
    public void stopSynchronizing(CalendarEvent object) {
        session.stopSynchronizing(object);
    }

    @Override
    public boolean isReadOnly() {
        return session.isReadOnly();
    }

    @Override
    public void rollback() throws IOException {
        session.rollback();
    }

    @Override
    public void close() throws IOException {
        session.close();
    }
}
