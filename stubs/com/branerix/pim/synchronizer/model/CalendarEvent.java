/* Stand-in for the synchronizer's API, which is not part of this module: only what the ERP LN module calls. */
package com.branerix.pim.synchronizer.model;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class CalendarEvent extends AbstractObject {

    private String summary;
    private String description;
    private String location;
    private DateTime startDateTime;
    private DateTime endDateTime;
    private DateTime creationTime;
    private boolean allDayEvent;
    private boolean reminder;
    private List<Integer> reminders = new ArrayList<Integer>();
    private String timeZone;
    private ShowEventAsType showEventAs;
    private List<Attendee> attendees = new ArrayList<Attendee>();

    /** True when the first attendee marked as user is the meeting organizer. */
    public boolean isOrganizer() {
        for (Attendee attendee : attendees) {
            if (attendee.isUser()) {
                return attendee.getAttendeeType() == AttendeeType.MEETING_ORGANIZER;
            }
        }
        return false;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public DateTime getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(DateTime startDateTime) {
        this.startDateTime = startDateTime;
    }

    public DateTime getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(DateTime endDateTime) {
        this.endDateTime = endDateTime;
    }

    public DateTime getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(DateTime creationTime) {
        this.creationTime = creationTime;
    }

    public boolean isAllDayEvent() {
        return allDayEvent;
    }

    public void setAllDayEvent(boolean allDayEvent) {
        this.allDayEvent = allDayEvent;
    }

    public boolean isReminder() {
        return reminder;
    }

    public void setReminder(boolean reminder) {
        this.reminder = reminder;
    }

    public List<Integer> getReminders() {
        return reminders;
    }

    public void setReminders(List<Integer> reminders) {
        this.reminders = reminders;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public ShowEventAsType getShowEventAs() {
        return showEventAs;
    }

    public void setShowEventAs(ShowEventAsType showEventAs) {
        this.showEventAs = showEventAs;
    }

    public List<Attendee> getAttendees() {
        return attendees;
    }

    public void setAttendees(List<Attendee> attendees) {
        this.attendees = attendees;
    }
}
