package ru.syraria.api;

/**
 * Read-only view of one punishment passed to Storage. Dates come as formatted strings, not
 * timestamps.
 */
public interface Node {

    /**
     * Get owner name.
     *
     * @return owner name
     */
    String getOwner();

    /**
     * Get target name.
     *
     * @return target name
     */
    String getTarget();

    /**
     * Get target uuid.
     *
     * @return target uuid
     */
    String getTargetUUID();

    /**
     * Get punishment reason.
     *
     * @return punishment reason
     */
    String getReason();

    /**
     * Get formatted start date.
     *
     * @return start date
     */
    String getDateStart();

    /**
     * Get formatted end date.
     *
     * @return end date, or "NEVER" for permanent punishments
     */
    String getDateEnd();

    /**
     * Get punished type.
     *
     * @return punished type
     */
    String getType();
}
