package ru.zenrenix.www.obdii;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import com.github.pires.obd.commands.ObdCommand;

/** An OBD command queued for the adapter, with how its run went. */
public class ObdCommandJob {

    public enum ObdCommandJobState {
        NEW,
        RUNNING,
        FINISHED,
        EXECUTION_ERROR,
        BROKEN_PIPE,
        QUEUE_ERROR,
        NOT_SUPPORTED
    }

    private Long id;
    private final ObdCommand command;
    private ObdCommandJobState state = ObdCommandJobState.NEW;

    public ObdCommandJob(ObdCommand command) {
        this.command = command;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ObdCommand getCommand() {
        return command;
    }

    public ObdCommandJobState getState() {
        return state;
    }

    public void setState(ObdCommandJobState state) {
        this.state = state;
    }

    /** The command's PID: the key of its row on the OBD screen. */
    public String getCMDId() {
        return command.getCommandPID();
    }

    /** "Name: result" for the OBD screen; a command that did not finish shows its state instead. */
    public Spannable getCommandDescription(Context context) {
        String result = state == ObdCommandJobState.FINISHED ? command.getFormattedResult() : state.name();
        return new SpannableString(command.getName() + ": " + result);
    }
}
