/*
 * Parses a versioned binary script image into four tables: program bytes, an int stack, a string
 * list and a list of exported procedures. It keeps one ScriptVM to run procedures from those
 * tables. loadScript must come first: unpackExec empties the tables and then reads sections from
 * the buffer into them. runVM later loads the current tables into the VM and starts a named
 * procedure. If parsing throws, the error is logged and shown as a toast, and the tables keep
 * whatever sections were read before the failure. clearInfo empties them again.
 */
package ru.zenrenix.www.script;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.R;
import ru.zenrenix.www.interfaces.IExtReadWriterVM;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.utils.Utils;

@Singleton
public class ScriptManager {
    /**
     * Created once in the constructor and reused for every run; the setters below only forward to
     * it.
     */
    private ScriptVM scriptVM;

    /**
     * These four tables are reassigned by unpackExec and clearInfo; runVM only reads them.
     */
    private byte[] initProgrm = {};
    private int[] stack = {};
    private ArrayList<String> strings = new ArrayList<>();
    private ArrayList<ScriptVM.Proc> procTable = new ArrayList<>();

    @Inject
    public ScriptManager() {
        scriptVM = new ScriptVM();
        Logger.info("runVM new ScriptVM()");
    }

    public void setExtReadWriter(IExtReadWriterVM extReadWriter) {
        scriptVM.setExtReadWriter(extReadWriter);
    }

    /**
     * Written as need > size - offset rather than offset + need > size, so a large length read
     * from the buffer cannot overflow; negative lengths are rejected too. For example, size 10,
     * offset 8 and need 4 throw, because only 2 bytes remain.
     */
    private void checkLen(int need, int offset, int size) throws ExecCorruptedException {
        if (need < 0 || need > size - offset) {
            throw new ExecCorruptedException("offset:" + offset + "_need:" + need + "_size:" + size);
        }
    }

    /**
     * Corruption is handled here and never reaches the caller, so a bad image leaves partially
     * filled tables rather than failing the call.
     */
    @SuppressWarnings("ConstantConditions")
    public void loadScript(byte[] exec, String charsetName) {
        try {
            unpackExec(exec, charsetName);
        } catch (ExecCorruptedException e) {
            Logger.error(e);
            Core.showToast(R.string.err_load_exec_tariff);
        }
        if (Core.isTaximeterNotNull())
            Core.getTaximeterDataNullable().addLog("loadScript finish ", false);
    }

    public void setListRepository(VMListRepository listRepository) {
        scriptVM.setListRepository(listRepository);
    }

    @SuppressWarnings("ConstantConditions")
    private void unpackExec(byte[] buf, String charsetName) throws ExecCorruptedException {
        // The tables are emptied before the version check, so an unsupported version returns with
        // empty tables and not the previous script's.
        initProgrm = new byte[0];
        stack = new int[0];
        strings = new ArrayList<>();
        procTable = new ArrayList<>();

        int bufferLen = buf.length;
        // An empty or 1-3 byte buffer throws here, before any section is read.
        checkLen(4, 0, bufferLen);
        int version = Utils.ByteaToInt(buf, 0);

        if (version != 1) {
            Core.showToast(R.string.err_not_supported_version_script);
            Logger.warning("not supported version script " + version);
            return;
        }
        Logger.info("unpackExec size == " + bufferLen);
        if (Core.isTaximeterNotNull())
            Core.getTaximeterDataNullable().addLog("unpackExec size == " + bufferLen, false);
        int offset = 4;
        int currentLen;

        // Each section is an 8-byte space-padded name, a 4-byte payload length and the payload;
        // names are compared ignoring case.
        while (offset < bufferLen) {
            checkLen(8, offset, bufferLen);
            String sectionName = Utils.ByteaToString(buf, offset, 8, charsetName);
            offset += 8;

            if (sectionName.equalsIgnoreCase("program ")) {
                checkLen(4, offset, bufferLen);
                currentLen = Utils.ByteaToInt(buf, offset);
                offset += 4;

                checkLen(currentLen, offset, bufferLen);
                initProgrm = new byte[currentLen];
                System.arraycopy(buf, offset, initProgrm, 0, currentLen);
                offset += currentLen;

            } else if (sectionName.equalsIgnoreCase("stack   ")) {
                checkLen(4, offset, bufferLen);
                currentLen = Utils.ByteaToInt(buf, offset);
                offset += 4;

                // The stack payload must be a multiple of 4 bytes; each value is built least
                // significant byte first, so bytes 01 02 00 00 give 513.
                if ((currentLen % 4) == 0) {
                    checkLen(currentLen, offset, bufferLen);

                    currentLen /= 4;
                    stack = new int[currentLen];
                    for (int i = 0; i < currentLen; i++) {
                        stack[i] = (buf[offset++] & 0xff) |
                                ((buf[offset++] & 0xff) << 8) |
                                ((buf[offset++] & 0xff) << 16) |
                                ((buf[offset++] & 0xff) << 24);
                    }
                } else {
                    throw new ExecCorruptedException(offset + " failed [stack]");
                }
            } else if (sectionName.equalsIgnoreCase("strings ") || sectionName.equalsIgnoreCase("ustrings")) {
                // The payload is a run of entries, each a 4-byte length followed by that many
                // bytes; "strings " uses the caller's charset and "ustrings" always uses UTF-8.
                checkLen(4, offset, bufferLen);
                currentLen = Utils.ByteaToInt(buf, offset);
                offset += 4;

                checkLen(currentLen, offset, bufferLen);
                int curLimit = offset;
                int deltaSize;
                // offset already points past the whole section, so a skipped repeat of "strings "
                // is stepped over without reading it.
                offset += currentLen;

                String _charsetName;
                if (sectionName.equalsIgnoreCase("strings "))
                    _charsetName = charsetName;
                else
                    _charsetName = "UTF-8";
                //повторная секция "strings " пропускается, если строки уже загружены
                if (!sectionName.equalsIgnoreCase("strings ") || strings.isEmpty())
                {
                    while (curLimit < offset) {
                        checkLen(4, curLimit, bufferLen);
                        deltaSize = Utils.ByteaToInt(buf, curLimit);
                        curLimit += 4;

                        checkLen(deltaSize, curLimit, bufferLen);
                        // Entries are appended, so string indexes follow load order and a
                        // "ustrings" section adds after any earlier strings.
                        strings.add(Utils.ByteaToString(buf, curLimit, deltaSize, _charsetName));
                        curLimit += deltaSize;
                    }
                    // The entry checks above test against the whole buffer, not the section end,
                    // so parsing resumes after the last entry read even if it ran past the
                    // declared length.
                    offset = curLimit;
                }
            } else if (sectionName.equalsIgnoreCase("export  ")) {
                // Each export entry is a 4-byte address, a 4-byte name length and the name in the
                // caller's charset.
                checkLen(4, offset, bufferLen);
                currentLen = Utils.ByteaToInt(buf, offset);
                offset += 4;

                checkLen(currentLen, offset, bufferLen);
                int curLimit = offset;
                int deltaSize;
                offset += currentLen;

                while (curLimit < offset) {
                    ScriptVM.Proc proc = new ScriptVM.Proc();

                    checkLen(4, curLimit, bufferLen);
                    proc.addr = Utils.ByteaToInt(buf, curLimit);
                    curLimit += 4;

                    checkLen(4, curLimit, bufferLen);
                    deltaSize = Utils.ByteaToInt(buf, curLimit);
                    curLimit += 4;

                    checkLen(deltaSize, curLimit, bufferLen);
                    proc.name = Utils.ByteaToString(buf, curLimit, deltaSize, charsetName);
                    curLimit += deltaSize;

                    procTable.add(proc);
                }
                offset = curLimit;
            } else {
                // Unknown sections are skipped using their declared length, so newer sections do
                // not stop parsing.
                Logger.warning("unknown section " + sectionName);
                if (Core.isTaximeterNotNull())
                    Core.getTaximeterDataNullable().addLog("unpackExec unknown section == " + sectionName, false);
                checkLen(4, offset, bufferLen);
                currentLen = Utils.ByteaToInt(buf, offset);
                offset += 4;
                checkLen(currentLen, offset, bufferLen);
                offset += currentLen;
            }
        }
        if (Core.isTaximeterNotNull())
        {
            Core.getTaximeterDataNullable().addLog("unpackExec finish ", false);
            Core.getTaximeterDataNullable().addLog("unpackExec finish strings.size == " + strings.size(), false);
            Core.getTaximeterDataNullable().addLog("unpackExec finish procTable.size == " + procTable.size(), false);
        }
    }

    /**
     * Synchronized so that the setup steps and the run on the shared VM are not interleaved with
     * another call.
     */
    public synchronized void runVM(String proc) {
        scriptVM.setProgrm(initProgrm);
        scriptVM.setStack(stack);
        scriptVM.setStrings(strings);
        scriptVM.setProcTable(procTable);

        // The VM is reset on every call even when it does not run; with no external reader-writer
        // set, the procedure is silently not run.
        scriptVM.reset();

        if (scriptVM.getExtReadWriter() != null) {
            Logger.info("runVM " + proc);
            scriptVM.run(proc);
        }
    }

    /**
     * Returns only the exported names, in the order they were read from the export section.
     */
    public ArrayList<String> getProcTable() {
        ArrayList<String> result = new ArrayList<>();
        for (ScriptVM.Proc currentProc : procTable) {
            result.add(currentProc.name);
        }
        return result;
    }

    public boolean isUseTaximeterLog() {
        return scriptVM.isUseTaximeterLog();
    }

    public ArrayList<String> getStrings() {
        // Returns the live list, so changes made by a caller are seen by later runs until the next
        // load or clear.
        return strings;
    }

    public boolean hasXmlParamConsts() {
        if (strings.isEmpty()) return false;
        for (String elem : strings) {
            // Only strings of at least 25 characters are searched for "xml_consts".
            if (elem.length() < 25) continue;
            if (elem.contains("xml_consts")) return true;
        }
        return false;
    }

    /**
     * beforeRunScript must not be null, because it is unboxed in the test; when true, the VM's
     * lists are re-initialised before the tables are emptied.
     */
    public void clearInfo(Boolean beforeRunScript) {
        if (beforeRunScript) scriptVM.initVMList();
        if (Core.isTaximeterNotNull())
            Core.getTaximeterDataNullable().addLog("clearInfo() script", false);
        initProgrm = new byte[0];
        stack = new int[0];
        strings = new ArrayList<>();
        procTable = new ArrayList<>();
    }

    /**
     * Signals a length or layout check failure during parsing; loadScript catches it.
     */
    private class ExecCorruptedException extends Exception {
        ExecCorruptedException(String message) {
            super(message);
        }
    }
}
