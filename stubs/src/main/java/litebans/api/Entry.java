// Stand-in for LiteBans' API entry: one punishment (ban, mute, warn or kick), who gave it, to whom, why and for how long.
package litebans.api;

public final class Entry {
    private final String type, executorName, uuid, reason, durationString;
    private final long dateStart, dateEnd;

    public Entry(String type, String executorName, String uuid, String reason, String durationString, long dateStart, long dateEnd) {
        this.type = type;
        this.executorName = executorName;
        this.uuid = uuid;
        this.reason = reason;
        this.durationString = durationString;
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
    }

    public String getType() { return type; }

    public String getExecutorName() { return executorName; }

    public String getUuid() { return uuid; }

    public String getReason() { return reason; }

    public String getDurationString() { return durationString; }

    public long getDateStart() { return dateStart; }

    /** When it ends, in epoch milliseconds; -1 when it never does. */
    public long getDateEnd() { return dateEnd; }
}
