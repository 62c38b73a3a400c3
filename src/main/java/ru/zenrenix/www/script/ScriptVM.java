/*
 * Interprets a byte-coded program as a stack machine in which every slot is a 32-bit int. Integers
 * are stored as they are, floats as their raw IEEE bits, and strings as indices into a growing
 * string table. The setters supply the program, stack image, strings, procedure table and helpers.
 * Then reset clears the registers, and run finds a procedure by name and calls processCmd until
 * the stop flag is raised by CMD_STOP or by error. processCmd decodes one opcode at pc, pops its
 * operands with the right-hand one on top, pushes the result and moves pc itself. Host reads and
 * writes go through the IExtReadWriterVM callbacks, and list and parameter storage goes through
 * the VMListRepository.
 */
package ru.zenrenix.www.script;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.R;
import ru.zenrenix.www.interfaces.IExtReadWriterVM;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.utils.Utils;

class ScriptVM {
    /**
     * Entry point of a named procedure: run matches name case-insensitively and starts execution
     * at addr, a byte offset into progrm.
     */
    static class Proc {
        String name;
        int addr;
    }

    /**
     * Hard cap of 65536 int slots; pushStack and incStack report an overflow instead of growing
     * past it.
     */
    private final int MAX_STACK_SIZE = 1024 * 64;
    /**
     * Growth granularity: the array is resized to the next multiple of 1024 slots above sp, so sp
     * 1500 gives 2048.
     */
    private final int STACK_STEP = 1024;

    /**
     * pc is the byte offset of the next opcode. sp indexes the top occupied slot and is -1 when
     * the stack is empty. bp is the frame base that LSAVE and LLOAD add their offsets to.
     */
    private int pc, sp, bp;
    private int stack[];
    /**
     * Raised by CMD_STOP or by error; run's loop checks it only between commands, so the current
     * command always runs to its end.
     */
    private boolean stop;
    private byte[] progrm;
    /**
     * String handles on the stack are indices into this list. Index 0 always reads as the empty
     * string, and every string-producing opcode appends a new entry.
     */
    private ArrayList<String> strings;
    private volatile ArrayList<Proc> procTable;

    private IExtReadWriterVM extReadWriter;
    /**
     * Backing store for the list and parameter opcodes; each instance starts with its own, which
     * initVMList replaces and setListRepository can swap for a shared one.
     */
    private VMListRepository listRep = new VMListRepository();

    // операции
    private static final byte CMD_STOP = 0;
    /**
     * Opcode values as they appear in progrm; processCmd dispatches on them and sends any other
     * byte to the unknown-command error.
     */
    private static final byte CMD_PUSH_BP = 1;
    private static final byte CMD_POP_BP = 2;
    private static final byte CMD_MOV_BP_SP = 3;
    private static final byte CMD_ADD = 4;
    private static final byte CMD_ADDF = 5;
    private static final byte CMD_SUB = 6;
    private static final byte CMD_SUBF = 7;
    private static final byte CMD_MUL = 8;
    private static final byte CMD_MULF = 9;
    private static final byte CMD_DIV = 10;
    private static final byte CMD_DIVF = 11;
    private static final byte CMD_MOD = 12;
    private static final byte CMD_GOTO = 13;
    private static final byte CMD_GOTOZ = 14;
    private static final byte CMD_ENTER = 15;
    private static final byte CMD_LEAVE = 16;
    private static final byte CMD_LSAVE = 17;
    private static final byte CMD_LLOAD = 18;
    private static final byte CMD_PUSH = 19;
    private static final byte CMD_INT2FLOAT = 20;
    private static final byte CMD_GSAVE = 21;
    private static final byte CMD_GLOAD = 22;
    private static final byte CMD_EQ = 23;
    private static final byte CMD_NE = 24;
    private static final byte CMD_LE = 25;
    private static final byte CMD_LEF = 26;
    private static final byte CMD_LT = 27;
    private static final byte CMD_LTF = 28;
    private static final byte CMD_GE = 29;
    private static final byte CMD_GEF = 30;
    private static final byte CMD_GT = 31;
    private static final byte CMD_GTF = 32;
    private static final byte CMD_AND = 33;
    private static final byte CMD_OR = 34;
    private static final byte CMD_BNOT = 35;
    private static final byte CMD_NOT = 36;
    private static final byte CMD_NEG = 37;
    private static final byte CMD_NEGF = 38;
    private static final byte CMD_ADDS = 39;
    private static final byte CMD_EQS = 40;
    private static final byte CMD_NES = 41;
    private static final byte CMD_LES = 42;
    private static final byte CMD_LTS = 43;
    private static final byte CMD_GES = 44;
    private static final byte CMD_GTS = 45;
    private static final byte CMD_CALL = 46;
    private static final byte CMD_RET = 47;
    private static final byte CMD_INT2STR = 48;
    private static final byte CMD_FLOAT2STR = 49;
    private static final byte CMD_TRUNC = 50;

    /**
     * Opcodes 51 to 56 call the external reader/writer, keyed by two strings taken from the stack.
     */
    private static final byte CMD_RDI = 51;
    private static final byte CMD_RDF = 52;
    private static final byte CMD_RDS = 53;
    private static final byte CMD_WRI = 54;
    private static final byte CMD_WRF = 55;
    private static final byte CMD_WRS = 56;

    private static final byte CMD_DUP = 57;
    private static final byte CMD_STRLEN = 58;
    private static final byte CMD_EXTR_TIME = 59;
    private static final byte CMD_EXTR_DATE = 60;
    private static final byte CMD_STRCOPY = 61;
    private static final byte CMD_ORD = 62;
    private static final byte CMD_CHR = 63;
    private static final byte CMD_CNVRT_CHR_TO_ENC = 64;
    private static final byte CMD_BLD_DATE = 65;
    private static final byte CMD_SEGMENT_LENGTH = 66;

    /**
     * The list opcodes delegate to listRep; list ids and item ids are plain ints handed back by
     * the repository.
     */
    private static final byte CMD_ADD_LST = 67;
    private static final byte CMD_ADD_LST_ITM = 68;
    private static final byte CMD_DEL_LST_ITM = 69;
    private static final byte CMD_GET_LST_ITM_CNT = 70;
    private static final byte CMD_SET_LST_ITM_CNT = 71;
    private static final byte CMD_SET_LST_ITM_STR = 72;
    private static final byte CMD_SET_LST_ITM_INT = 73;
    private static final byte CMD_SET_LST_ITM_FLT = 74;
    private static final byte CMD_SET_LST_ITM_BOOL = 75;
    private static final byte CMD_GET_LST_ITM_STR = 76;
    private static final byte CMD_GET_LST_ITM_INT = 77;
    private static final byte CMD_GET_LST_ITM_FLT = 78;
    private static final byte CMD_GET_LST_ITM_BOOL = 79;
    private static final byte CMD_GET_STR = 80;
    private static final byte CMD_GET_INT = 81;
    private static final byte CMD_GET_FLT = 82;
    private static final byte CMD_GET_BOOL = 83;
    private static final byte CMD_INIT_PARAMS = 84;
    private static final byte CMD_SORT_LIST = 85;

    ScriptVM() {
    }

    /**
     * Stored by reference; readIntParam and processCmd check every access against its length.
     */
    void setProgrm(byte[] prog) {
        progrm = prog;
    }

    /**
     * Copies the initial stack image, so pushes and growth never touch the caller's array; it must
     * be called before run, since pushStack reads stack.length.
     */
    void setStack(int[] pstack) {
        stack = new int[pstack.length];
        System.arraycopy(pstack, 0, stack, 0, pstack.length);
    }

    /**
     * Copies the list, so strings appended while running stay out of the caller's table and a
     * later setStrings from the same source starts from its original contents.
     */
    void setStrings(ArrayList<String> pstrings) {
        strings = new ArrayList<String>(pstrings);
    }

    /**
     * Kept by reference; run scans it in order and starts at the first name that matches.
     */
    void setProcTable(ArrayList<Proc> procTab) {
        procTable = procTab;
    }

    void setExtReadWriter(IExtReadWriterVM extReadWriter) {
        this.extReadWriter = extReadWriter;
    }

    IExtReadWriterVM getExtReadWriter() {
        return extReadWriter;
    }

    void setListRepository(VMListRepository listRep) {
        this.listRep = listRep;
    }

    /**
     * Must precede each run, because a stop flag left raised by a previous run would make run
     * return true without executing anything.
     */
    void reset() {
        stop = false;
        pc = 0;
        sp = -1;
        bp = 0;
    }

    /**
     * Drops every list and parameter held so far by replacing the repository with a new one.
     */
    void initVMList() {
        listRep = new VMListRepository();
    }

    /**
     * Returns false without running when no reader/writer is set or no procedure matches.
     * Otherwise it returns true once stop is raised, whether by CMD_STOP or by an error. It is
     * synchronized on the instance, so two run calls never execute at the same time.
     */
    public synchronized boolean run(String startProc) {
        if (extReadWriter == null) {
            Logger.info("runVM extReadWriter = null");
            return false;
        }

        for (int i = 0; i < procTable.size(); i++) {
            if (procTable.get(i).name.equalsIgnoreCase(startProc)) {
                // 0 is pushed first as a return address, so a RET ending the start procedure sets
                // pc to 0.
                pushStack(0);
                pc = procTable.get(i).addr;
                while (!stop) {
                    processCmd();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Reports without throwing: it raises stop, shows the message and logs it. The caller then
     * carries on with its fallback value, so the current command completes before run's loop ends.
     */
    private void error(String msg) {
        stop = true;
        Core.showToast(msg);
        Logger.error(msg);
    }

    /**
     * Reads a 4-byte little-endian operand at pc and leaves pc just past it; callers must step pc
     * over the opcode first. Bytes 0x10 0x27 0x00 0x00 decode to 10000. If fewer than four bytes
     * remain, it reports an error and returns 0 without moving pc.
     */
    private int readIntParam() {
        if ((pc < 0) || ((pc >= progrm.length)) ||
                ((pc + 4) > progrm.length)) {
            error(Core.getString(R.string.err_moving_beyond_exec));
            return 0;
        }

        // Each byte is masked with 0xFF, so the sign extension of bytes from 0x80 up cannot spill
        // into the higher bits.
        return ((progrm[pc++]) & 0xFF) | (((progrm[pc++]) & 0xFF) << 8) | (((progrm[pc++]) & 0xFF) << 16) | (((
                progrm[pc++]) & 0xFF) << 24);
    }

    /**
     * Reserves cntAlloc slots above the top for locals and zeroes them, growing the array the same
     * way pushStack does when sp passes its end; a count of zero changes nothing.
     */
    private void incStack(int cntAlloc) {
        int i;
        sp += cntAlloc;

        if (sp < stack.length) {
            for (i = sp - cntAlloc + 1; i <= sp; i++)
                stack[i] = 0;
        } else {
            // For example, sp 1030 after the add gives (1030/1024+1)*1024 = 2048 slots.
            int newsize = ((sp / STACK_STEP) + 1) * STACK_STEP;
            if (newsize > MAX_STACK_SIZE) {
                error(Core.getString(R.string.err_stack_overflow));
                // When growth is refused, sp stays advanced past the array and run stops after
                // this command.
                return;
            }

            int newstack[] = new int[newsize];
            System.arraycopy(stack, 0, newstack, 0, stack.length);
            stack = newstack;

            for (i = sp - cntAlloc + 1; i <= sp; i++)
                stack[i] = 0;
        }
    }

    /**
     * Releases cntAlloc slots without clearing them; dropping below -1, the empty-stack value, is
     * reported as an error.
     */
    private void decStack(int cntAlloc) {
        sp -= cntAlloc;
        if (sp < -1) {
            error(Core.getString(R.string.err_stack_devastation));
        }
    }

    /**
     * Bounds are checked against the array's capacity, not sp, so any allocated slot can be
     * written, including those above the current top. An out-of-range write is reported and
     * dropped.
     */
    private void writeInStack(int pos, int value) {
        if ((pos < 0) || (pos >= stack.length)) {
            error(Core.getString(R.string.err_stack_not_include_adress));
            return;
        }
        stack[pos] = value;
    }

    /**
     * Uses the same capacity check as writeInStack; an out-of-range read reports an error and
     * yields 0.
     */
    private int readInStack(int pos) {
        if ((pos < 0) || (pos >= stack.length)) {
            error(Core.getString(R.string.err_stack_not_include_adress));
            return 0;
        }
        return stack[pos];
    }

    /**
     * Returns the new entry's index, which becomes the string's handle on the stack; equal strings
     * added twice get separate handles.
     */
    private int addString(String str) {
        strings.add(str);
        return strings.size() - 1;
    }

    /**
     * Handle 0 returns the empty string without touching the list. Any other index outside
     * 1..size-1 reports an error and also yields the empty string, and a null entry reads as
     * empty.
     */
    private String getString(int pos) {
        String ret = "";
        if (pos == 0) {
            return ret;
        }
        if ((pos > 0) && (pos < strings.size())) {
            if (strings.get(pos) != null) {
                ret = strings.get(pos);
            }
        } else
            error(Core.getString(R.string.err_line_not_find));
        return ret;
    }

    /**
     * True when the string table holds the exact literal "Log" or "LogT"; false before setStrings
     * has been called.
     */
    public boolean isUseTaximeterLog() {
        if (strings == null) {
            return false;
        }

        return strings.contains("Log") || strings.contains("LogT");
    }

    /**
     * Executes one command at pc, and each case moves pc itself. Simple commands add 1, those with
     * an inline operand step past the opcode and the operand, and jumps, calls and returns assign
     * pc from the stack. An out-of-range pc stops the machine instead of throwing.
     */
    private void processCmd() {
        String str1, str2, str3;
        int val1, val2, val3;
        int r;
        float fval1, fval2, fval3, fval4;
        byte[] encBuffer;

        if ((pc < 0) || (pc >= progrm.length)) {
            error(Core.getString(R.string.err_moving_beyond_exec));
            return;
        }

        // The opcode is read as a signed byte, so 0x80 to 0xFF come out negative and reach the
        // default case.
        int opcode = progrm[pc];
        switch (opcode) {
            // pc is not advanced; the raised flag ends run's loop.
            case CMD_STOP:
                stop = true;
                break;
            case CMD_PUSH_BP:
                pushStack(bp);
                pc++;
                break;
            case CMD_POP_BP:
                bp = popStack();
                pc++;
                break;
            case CMD_MOV_BP_SP:
                // bp now indexes the current top, and LSAVE and LLOAD add their offsets to it, so
                // offset 1 is the first slot pushed or reserved afterwards.
                bp = sp;
                pc++;
                break;
            case CMD_ADD:
                // Operands are popped right to left: val2 is the top (the right operand) and val1
                // lies below it. Int overflow wraps as in Java, so 2147483647 + 1 gives
                // -2147483648.
                val2 = popStack();
                val1 = popStack();
                pushStack(val1 + val2);
                pc++;
                break;
            case CMD_ADDF:
                // Floats travel as raw IEEE bits, so they are decoded before and encoded after
                // each float operation.
                fval2 = Float.intBitsToFloat(popStack());
                fval1 = Float.intBitsToFloat(popStack());
                pushStack(Float.floatToIntBits(fval1 + fval2));
                pc++;
                break;
            case CMD_SUB:
                val2 = popStack();
                val1 = popStack();
                pushStack(val1 - val2);
                pc++;
                break;
            case CMD_SUBF:
                fval2 = Float.intBitsToFloat(popStack());
                fval1 = Float.intBitsToFloat(popStack());
                pushStack(Float.floatToIntBits(fval1 - fval2));
                pc++;
                break;
            case CMD_MUL:
                val2 = popStack();
                val1 = popStack();
                pushStack(val1 * val2);
                pc++;
                break;
            case CMD_MULF:
                fval2 = Float.intBitsToFloat(popStack());
                fval1 = Float.intBitsToFloat(popStack());
                // floatToInt turns a -0.0 product into +0.0 bits, so -2.0 * 0.0 pushes the same 0
                // pattern as integer zero.
                pushStack(floatToInt(fval1 * fval2));
                pc++;
                break;
            case CMD_DIV:
                val2 = popStack();
                val1 = popStack();
                // On a zero divisor the error is raised and nothing is pushed; pc still advances.
                if (val2 == 0) {
                    error(Core.getString(R.string.err_zero_division));
                } else {
                    // Java division truncates toward zero: -7 / 2 gives -3.
                    val3 = val1 / val2;
                    pushStack(val3);
                }
                pc++;
                break;
            case CMD_DIVF:
                fval2 = Float.intBitsToFloat(popStack());
                fval1 = Float.intBitsToFloat(popStack());
                // The check also catches -0.0, since -0.0 == 0 is true.
                if (fval2 == 0) {
                    error(Core.getString(R.string.err_zero_division));
                } else {
                    pushStack(Float.floatToIntBits(fval1 / fval2));
                }
                pc++;
                break;
            case CMD_MOD:
                val2 = popStack();
                val1 = popStack();
                if (val2 == 0) {
                    error(Core.getString(R.string.err_zero_division));
                } else {
                    // The remainder takes the sign of val1: -7 % 2 gives -1 and 7 % -2 gives 1.
                    val3 = val1 % val2;
                    pushStack(val3);
                }
                pc++;
                break;
            case CMD_GOTO:
                // The jump target comes from the stack, not from an inline operand.
                pc = popStack();
                break;
            case CMD_GOTOZ:
                // The target is on top and the condition sits below it. Only a condition of
                // exactly 0 jumps; any other value falls through to the next byte.
                val1 = popStack();
                if (popStack() == 0)
                    pc = val1;
                else
                    pc++;
                break;
            case CMD_ENTER:
                // pc is moved past the opcode before readIntParam, which then leaves it after the
                // 4-byte count; LEAVE and PUSH work the same way.
                pc++;
                incStack(readIntParam());
                break;
            case CMD_LEAVE:
                pc++;
                decStack(readIntParam());
                break;
            case CMD_LSAVE:
                // The value is on top and below it is an offset relative to bp; with bp 10 and
                // offset 2, the value goes into slot 12.
                val2 = popStack();
                val1 = popStack();
                writeInStack(bp + val1, val2);
                pc++;
                break;
            case CMD_LLOAD:
                // The popped offset is replaced by the value of the slot at bp plus offset.
                val1 = popStack();
                val1 = readInStack(bp + val1);
                pushStack(val1);
                pc++;
                break;
            case CMD_PUSH:
                pc++;
                pushStack(readIntParam());
                break;
            case CMD_INT2FLOAT:
                val1 = popStack();
                // Widening an int to a float can round: 16777217 becomes 16777216.0.
                fval1 = val1;
                val1 = Float.floatToIntBits(fval1);
                pushStack(val1);
                pc++;
                break;
            case CMD_GSAVE:
                // Works like LSAVE, but with an absolute slot index instead of a bp offset.
                val2 = popStack();
                val1 = popStack();
                writeInStack(val1, val2);
                pc++;
                break;
            case CMD_GLOAD:
                val1 = popStack();
                val1 = readInStack(val1);
                pushStack(val1);
                pc++;
                break;
            // Comparisons push 1 for true and 0 for false. The float variants compare decoded
            // values, so any ordering test against NaN yields 0.
            case CMD_EQ:
                val2 = popStack();
                val1 = popStack();
                if (val1 == val2)
                    pushStack(1);
                else
                    pushStack(0);
                pc++;
                break;
            case CMD_NE:
                val2 = popStack();
                val1 = popStack();
                if (val1 != val2)
                    pushStack(1);
                else
                    pushStack(0);
                pc++;
                break;
            case CMD_LE:
                val2 = popStack();
                val1 = popStack();
                if (val1 <= val2)
                    pushStack(1);
                else
                    pushStack(0);
                pc++;
                break;
            case CMD_LEF:
                fval2 = Float.intBitsToFloat(popStack());
                fval1 = Float.intBitsToFloat(popStack());
                if (fval1 <= fval2)
                    pushStack(1);
                else
                    pushStack(0);
                pc++;
                break;
            case CMD_LT:
                val2 = popStack();
                val1 = popStack();
                if (val1 < val2)
                    pushStack(1);
                else
                    pushStack(0);
                pc++;
                break;
            case CMD_LTF:
                fval2 = Float.intBitsToFloat(popStack());
                fval1 = Float.intBitsToFloat(popStack());
                if (fval1 < fval2)
                    pushStack(1);
                else
                    pushStack(0);
                pc++;
                break;
            case CMD_GE:
                val2 = popStack();
                val1 = popStack();
                if (val1 >= val2)
                    pushStack(1);
                else
                    pushStack(0);
                pc++;
                break;
            case CMD_GEF:
                fval2 = Float.intBitsToFloat(popStack());
                fval1 = Float.intBitsToFloat(popStack());
                if (fval1 >= fval2)
                    pushStack(1);
                else
                    pushStack(0);
                pc++;
                break;
            case CMD_GT:
                val2 = popStack();
                val1 = popStack();
                if (val1 > val2)
                    pushStack(1);
                else
                    pushStack(0);
                pc++;
                break;
            case CMD_GTF:
                fval2 = Float.intBitsToFloat(popStack());
                fval1 = Float.intBitsToFloat(popStack());
                if (fval1 > fval2)
                    pushStack(1);
                else
                    pushStack(0);
                pc++;
                break;
            case CMD_AND:
                // Bitwise, not short-circuit: 1 AND 2 gives 0, so only 0/1 truth values combine as
                // logical and/or.
                val2 = popStack();
                val1 = popStack();
                pushStack(val1 & val2);
                pc++;
                break;
            case CMD_OR:
                val2 = popStack();
                val1 = popStack();
                pushStack(val1 | val2);
                pc++;
                break;
            case CMD_BNOT:
                // Logical not: 0 becomes 1 and any non-zero value becomes 0.
                if (popStack() == 0)
                    pushStack(1);
                else
                    pushStack(0);
                pc++;
                break;
            case CMD_NOT:
                // Bitwise complement: 0 becomes -1 and 1 becomes -2.
                pushStack(~(popStack()));
                pc++;
                break;
            case CMD_NEG:
                // Negating Integer.MIN_VALUE leaves it unchanged, since Java int negation wraps.
                pushStack(-popStack());
                pc++;
                break;
            case CMD_NEGF:
                fval1 = Float.intBitsToFloat(popStack());
                pushStack(Float.floatToIntBits(-fval1));
                pc++;
                break;
            case CMD_ADDS:
                // The concatenation is appended as a new table entry and its handle is pushed;
                // handle 0 on either side acts as the empty string.
                val2 = popStack();
                val1 = popStack();
                str1 = getString(val1);
                str2 = getString(val2);
                str3 = str1 + str2;
                val3 = addString(str3);
                pushStack(val3);
                pc++;
                break;
            case CMD_EQS:
                // Strings compare by content, not by handle, so two different handles with equal
                // text are equal.
                val2 = popStack();
                str1 = getString(popStack());
                str2 = getString(val2);

                if (str1.equals(str2))
                    pushStack(1);
                else
                    pushStack(0);

                pc++;
                break;
            case CMD_NES:
                val2 = popStack();
                str1 = getString(popStack());
                str2 = getString(val2);

                if (!str1.equals(str2))
                    pushStack(1);
                else
                    pushStack(0);

                pc++;
                break;
            case CMD_LES:
                val2 = popStack();
                str1 = getString(popStack());
                str2 = getString(val2);
                // compareTo orders by UTF-16 code units and is case-sensitive: "B" sorts before
                // "a" because 'B' is 66 and 'a' is 97.
                r = str1.compareTo(str2);

                if (r <= 0) {
                    pushStack(1);
                } else {
                    pushStack(0);
                }

                pc++;
                break;
            case CMD_LTS:
                val2 = popStack();
                str1 = getString(popStack());
                str2 = getString(val2);
                r = str1.compareTo(str2);

                if (r < 0) {
                    pushStack(1);
                } else {
                    pushStack(0);
                }

                pc++;
                break;
            case CMD_GES:
                val2 = popStack();
                str1 = getString(popStack());
                str2 = getString(val2);
                r = str1.compareTo(str2);

                if (r >= 0) {
                    pushStack(1);
                } else {
                    pushStack(0);
                }

                pc++;
                break;
            case CMD_GTS:
                val2 = popStack();
                str1 = getString(popStack());
                str2 = getString(val2);
                r = str1.compareTo(str2);

                if (r > 0) {
                    pushStack(1);
                } else {
                    pushStack(0);
                }

                pc++;
                break;
            case CMD_CALL:
                // The target is popped, then pc+1 (the byte after CALL) is pushed as the return
                // address that RET later pops back into pc.
                val1 = popStack();
                pushStack(pc + 1);
                pc = val1;
                break;
            case CMD_RET:
                // Whatever value is on top becomes pc, so the callee must release its locals and
                // restore bp before RET.
                pc = popStack();
                break;
            case CMD_INT2STR:
                val1 = popStack();
                str1 = Integer.toString(val1);
                val1 = addString(str1);
                pushStack(val1);
                pc++;
                break;
            case CMD_FLOAT2STR:
                // The number of decimals is on top, with the float bits below it.
                val2 = popStack();
                fval1 = Float.intBitsToFloat(popStack());

                // A count of 0 to 10 uses String.format with Locale.ENGLISH, so the separator is
                // always '.' and 3.14159 with 2 gives "3.14". Any other count falls back to
                // Utils.convertFloatToString.
                if ((val2 < 0) || (val2 > 10)) {
                    str1 = Utils.convertFloatToString(fval1);
                } else {
                    str3 = "%." + val2 + "f";
                    str1 = String.format(Locale.ENGLISH, str3, fval1);
                }
                val1 = addString(str1);
                pushStack(val1);
                pc++;
                break;
            case CMD_TRUNC:
                fval1 = Float.intBitsToFloat(popStack());
                // The cast truncates toward zero, so -2.7 gives -2. NaN gives 0, and out-of-range
                // values clamp to Integer.MIN_VALUE or Integer.MAX_VALUE.
                pushStack((int) fval1);
                pc++;
                break;

            case CMD_RDI:
                // The second key is on top and the first below it; both are resolved to text and
                // handed to the reader, whose int result is pushed.
                val2 = popStack();
                val1 = popStack();
                str1 = getString(val1);
                str2 = getString(val2);
                Logger.info("CMD_RDI == " + str1 + ", " + str2);
                // The keys are fetched from the table again here, giving the same text as str1 and
                // str2.
                r = extReadWriter.onReadI(getString(val1), getString(val2));
                pushStack(r);
                pc++;
                break;
            case CMD_RDF:
                val2 = popStack();
                val1 = popStack();
                str1 = getString(val1);
                str2 = getString(val2);
                // The reader's float result is pushed as its raw bits.
                r = Float.floatToIntBits(extReadWriter.onReadF(str1, str2));
                pushStack(r);
                pc++;
                break;
            case CMD_RDS:
                val2 = popStack();
                val1 = popStack();
                str1 = getString(val1);
                str2 = getString(val2);
                // The returned text becomes a new table entry and its index is pushed.
                str3 = extReadWriter.onReadS(str1, str2);
                r = addString(str3);
                pushStack(r);
                pc++;
                break;
            case CMD_WRI:
                // The value to write is on top, below it the second key and then the first;
                // nothing is pushed back.
                val3 = popStack();
                val2 = popStack();
                val1 = popStack();
                str1 = getString(val1);
                str2 = getString(val2);
                extReadWriter.onWriteI(str1, str2, val3);
                pc++;
                break;
            case CMD_WRF:
                val3 = popStack();
                val2 = popStack();
                val1 = popStack();
                str1 = getString(val1);
                str2 = getString(val2);
                fval3 = Float.intBitsToFloat(val3);
                extReadWriter.onWriteF(str1, str2, fval3);
                pc++;
                break;
            case CMD_WRS:
                val3 = popStack();
                val2 = popStack();
                val1 = popStack();
                str1 = getString(val1);
                str2 = getString(val2);
                str3 = getString(val3);
                extReadWriter.onWriteS(str1, str2, str3);
                pc++;
                break;
            case CMD_DUP:
                // Popping once and pushing twice leaves two copies of the top value.
                val1 = popStack();
                pushStack(val1);
                pushStack(val1);
                pc++;
                break;
            case CMD_STRLEN:
                // The length is counted in UTF-16 code units; handle 0 gives 0.
                str1 = getString(popStack());
                pushStack(str1.length());
                pc++;
                break;
            case CMD_EXTR_TIME:
                // Pops three slot addresses (the seconds slot on top, then minutes, then hours)
                // and below them a time in seconds, then writes the three fields into those slots.
                int ref2 = popStack();
                int ref3 = popStack();
                int ref4 = popStack();
                val2 = popStack();
                // The current zone plus daylight offset, in milliseconds, is subtracted so the
                // fields read back as the UTC fields of val2. When the offset then and now is the
                // same, val2 3661 writes 1, 1 and 1.
                int now = Calendar.getInstance().get(Calendar.ZONE_OFFSET) +
                        Calendar.getInstance().get(Calendar.DST_OFFSET);
                Calendar hmsCal = new GregorianCalendar();
                // 1000L promotes the product to long, so large second counts do not overflow an
                // int.
                long mms = val2 * 1000L;
                hmsCal.setTimeInMillis(mms - now);
                writeInStack(ref4, hmsCal.get(Calendar.HOUR_OF_DAY));
                writeInStack(ref3, hmsCal.get(Calendar.MINUTE));
                writeInStack(ref2, hmsCal.get(Calendar.SECOND));
                pc++;
                break;
            case CMD_EXTR_DATE:
                // Pops four slot addresses (day of week on top, then year, month and day) and
                // below them a time in seconds.
                int ref5 = popStack();
                int ref6 = popStack();
                int ref7 = popStack();
                int ref8 = popStack();
                val1 = popStack();
                int nowTZ2 = Calendar.getInstance().get(Calendar.ZONE_OFFSET) +
                        Calendar.getInstance().get(Calendar.DST_OFFSET);
                Calendar dmyCal = new GregorianCalendar();
                long millis2 = val1 * 1000L;
                dmyCal.setTimeInMillis(millis2 - nowTZ2);
                writeInStack(ref8, dmyCal.get(Calendar.DAY_OF_MONTH));
                // Calendar months start at 0, so 1 is added to give 1..12.
                writeInStack(ref7, dmyCal.get(Calendar.MONTH) + 1);
                writeInStack(ref6, dmyCal.get(Calendar.YEAR));
                // Calendar numbers Sunday 1 to Saturday 7; subtracting 1 and mapping Sunday's 0 to
                // 7 gives Monday 1 to Sunday 7. With the same offset then and now, val1 0 (1
                // January 1970, a Thursday) writes 4.
                int dayOfWeek2 = dmyCal.get(Calendar.DAY_OF_WEEK) - 1;
                if (dayOfWeek2 == 0) {
                    dayOfWeek2 = 7;
                }
                writeInStack(ref5, dayOfWeek2);
                pc++;
                break;
            case CMD_STRCOPY:
                // The count is on top, then the 1-based start, then the source string. An empty
                // source, a start past the end or a non-positive count give the empty string.
                val1 = popStack();
                val2 = popStack();
                str1 = getString(popStack());

                if ((str1.length() == 0) || (val2 > str1.length()) || (val1 <= 0)) {
                    str2 = "";
                } else {
                    // A start below 1 shortens the count by the positions before the string:
                    // "Hello" from 0 for 3 becomes from 1 for 2 and gives "He".
                    if (val2 < 1) {
                        val1 = val1 - 1 + val2;
                        val2 = 1;
                    }

                    if (val1 <= 0) {
                        str2 = "";
                    } else {
                        int extEnd2 = val2 + val1 - 1;
                        // A count running past the end is cut to what remains: "Hello" from 4 for
                        // 10 becomes a count of 2 and gives "lo".
                        if (extEnd2 > str1.length()) {
                            val1 = str1.length() - val2 + 1;
                        }

                        str2 = str1.substring(val2 - 1, val2 - 1 + val1);
                    }
                }

                val3 = addString(str2);
                pushStack(val3);
                pc++;
                break;
            case CMD_ORD:
                val1 = popStack();
                str1 = getString(val1);

                // Pushes the first character's windows-1251 byte as 0..255, so "A" gives 65; an
                // empty string gives 0.
                if (str1.length() > 0)
                    try {
                        pushStack(str1.getBytes("windows-1251")[0] & 0xFF);
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                else
                    pushStack(0);
                pc++;
                break;
            case CMD_CHR:
                val1 = popStack();
                // Codes 0 to 255 decode through windows-1251 to a one-character string, so 65
                // gives "A". Any other code pushes a new empty-string entry rather than handle 0.
                if (val1 >= 0 && val1 <= 255) {
                    byte c2 = (byte) val1;

                    try {
                        encBuffer = new byte[1];
                        encBuffer[0] = c2;
                        str1 = new String(encBuffer, 0, 1, "windows-1251");
                        pushStack(addString(str1));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                } else {
                    pushStack(addString(""));
                }
                pc++;
                break;
            case CMD_CNVRT_CHR_TO_ENC:
                // A six-byte buffer that receives the encoded form of the first character.
                encBuffer = new byte[6];
                // Pops six slot addresses, then the address for the byte count, then the
                // encoding-name handle and last the source handle; val1 is the address pushed
                // last.
                val1 = popStack();
                val2 = popStack();
                val3 = popStack();
                int val4 = popStack();
                int val5 = popStack();
                int val6 = popStack();
                int pos7 = popStack();
                int pos6 = popStack();
                str1 = getString(popStack());
                str2 = getString(pos6);

                // The number of encoded bytes goes to pos7, and unused buffer bytes stay 0.
                r = convertCharToEncoding(str1, str2, encBuffer);
                writeInStack(pos7, r);

                // Java bytes are signed, so a negative byte gets 256 added and is stored as
                // 0..255. Buffer byte 0 goes to the first of the six addresses pushed (val6) and
                // byte 5 to the last (val1). "A" in UTF-8 writes 1 to pos7, 65 to val6 and 0 to
                // the other five.
                if (encBuffer[0] < 0) {
                    writeInStack(val6, (int) encBuffer[0] + 256);
                } else {
                    writeInStack(val6, (int) encBuffer[0]);
                }

                if (encBuffer[1] < 0) {
                    writeInStack(val5, (int) encBuffer[1] + 256);
                } else {
                    writeInStack(val5, (int) encBuffer[1]);
                }

                if (encBuffer[2] < 0) {
                    writeInStack(val4, (int) encBuffer[2] + 256);
                } else {
                    writeInStack(val4, (int) encBuffer[2]);
                }

                if (encBuffer[3] < 0) {
                    writeInStack(val3, (int) encBuffer[3] + 256);
                } else {
                    writeInStack(val3, (int) encBuffer[3]);
                }

                if (encBuffer[4] < 0) {
                    writeInStack(val2, (int) encBuffer[4] + 256);
                } else {
                    writeInStack(val2, (int) encBuffer[4]);
                }

                if (encBuffer[5] < 0) {
                    writeInStack(val1, (int) encBuffer[5] + 256);
                } else {
                    writeInStack(val1, (int) encBuffer[5]);
                }

                pc++;
                break;
            case CMD_BLD_DATE: {
                // The year is on top, then the 1-based month, then the day.
                val1 = popStack();
                int month3 = popStack();
                int day3 = popStack();
                int now1 = Calendar.getInstance().get(Calendar.ZONE_OFFSET) +
                        Calendar.getInstance().get(Calendar.DST_OFFSET);
                // The constructor sets local midnight of that date; Calendar is lenient by
                // default, so day 32 rolls into the next month and month 13 into the next year.
                Calendar dayDate = new GregorianCalendar(val1, month3 - 1, day3);
                dayDate.set(Calendar.MILLISECOND, 0);
                long dayMs = dayDate.getTimeInMillis();
                dayDate.clear();
                // Adding the current zone plus daylight offset turns the result into the epoch
                // seconds of that midnight read as UTC, the inverse of CMD_EXTR_DATE. With the
                // same offset then and now, 1, 1, 1970 gives 0.
                dayDate.setTimeInMillis(dayMs + now1);
                val2 = (int) (dayDate.getTimeInMillis() / 1000);
                pushStack(val2);
                pc++;
                break;
            }
            case CMD_SEGMENT_LENGTH: {
                // The four floats are popped top first, so fval1 holds the value pushed first and
                // the helper receives them in push order.
                fval4 = Float.intBitsToFloat(popStack());
                fval3 = Float.intBitsToFloat(popStack());
                fval2 = Float.intBitsToFloat(popStack());
                fval1 = Float.intBitsToFloat(popStack());

                double len = Utils.accurateCalcSegmentLength(fval1, fval2, fval3, fval4);
                // The helper's length is divided by 1000, and a negative result is pushed as 0,
                // whose bits are also those of 0.0f.
                float resLen = (float) len / 1000.0f;
                int result = resLen < 0 ? 0 : Float.floatToIntBits(resLen);

                pushStack(result);
                pc++;
                break;
            }

            case CMD_ADD_LST: {
                // Pushes the id the repository hands back for the new list.
                int newListId = listRep.addList();
                pushStack(newListId);
                pc++;
                break;
            }

            case CMD_ADD_LST_ITM: {
                // Pops one value, passes it to addListItem and pushes the id it returns.
                int val = popStack();
                int newItemId = listRep.addListItem(val);
                pushStack(newItemId);
                pc++;
                break;
            }

            case CMD_DEL_LST_ITM: {
                // delVal is on top and itemVal below it; they are passed in push order, itemVal
                // first.
                int delVal = popStack();
                int itemVal = popStack();
                listRep.deleteListItem(itemVal, delVal);
                pc++;
                break;
            }

            case CMD_GET_LST_ITM_CNT: {
                int valListId = popStack();
                int size = listRep.getListItemCount(valListId);
                pushStack(size);
                pc++;
                break;
            }

            case CMD_SET_LST_ITM_CNT: {
                // The new count is on top, with the list id below it.
                int valSize = popStack();
                int valListId = popStack();
                listRep.setListItemCount(valListId, valSize);
                pc++;
                break;
            }

            case CMD_SET_LST_ITM_STR: {
                // Pops, from the top, the value, the field-name handle, the item index and the
                // list id; the name and value handles are resolved to text first.
                int valValue = popStack();
                int valId = popStack();
                int valIndex = popStack();
                int valListId = popStack();
                listRep.setListItemStr(valListId, valIndex, getString(valId), getString(valValue));
                pc++;
                break;
            }

            case CMD_SET_LST_ITM_INT: {
                int valValue = popStack();
                int valId = popStack();
                int valIndex = popStack();
                int valListId = popStack();
                listRep.setListItemInt(valListId, valIndex, getString(valId), valValue);
                pc++;
                break;
            }

            case CMD_SET_LST_ITM_FLT: {
                int valValue = popStack();
                int valId = popStack();
                int valIndex = popStack();
                int valListId = popStack();
                listRep.setListItemFloat(valListId, valIndex, getString(valId), Float.intBitsToFloat(valValue));
                pc++;
                break;
            }

            case CMD_SET_LST_ITM_BOOL: {
                // Only exactly 1 becomes true; 2 or -1 store false.
                int valValue = popStack();
                int valId = popStack();
                int valIndex = popStack();
                int valListId = popStack();
                listRep.setListItemBool(valListId, valIndex, getString(valId), valValue == 1);
                pc++;
                break;
            }

            case CMD_GET_LST_ITM_STR: {
                // Pops, from the top, the field-name handle, the item index and the list id; the
                // text result is added to the table and its handle pushed.
                int valId = popStack();
                int valIndex = popStack();
                int valListId = popStack();
                String valResult = listRep.getListItemStr(valListId, valIndex, getString(valId));
                pushStack(addString(valResult));
                pc++;
                break;
            }

            case CMD_GET_LST_ITM_INT: {
                int valId = popStack();
                int valIndex = popStack();
                int valListId = popStack();
                int valResult = listRep.getListItemInt(valListId, valIndex, getString(valId));
                pushStack(valResult);
                pc++;
                break;
            }

            case CMD_GET_LST_ITM_FLT: {
                int valId = popStack();
                int valIndex = popStack();
                int valListId = popStack();
                float valResult = listRep.getListItemFloat(valListId, valIndex, getString(valId));
                // Float results go on the stack as raw bits.
                pushStack(Float.floatToIntBits(valResult));
                pc++;
                break;
            }

            case CMD_GET_LST_ITM_BOOL: {
                int valId = popStack();
                int valIndex = popStack();
                int valListId = popStack();
                boolean valResult = listRep.getListItemBool(valListId, valIndex, getString(valId));

                // Booleans become 1 or 0, matching the comparison opcodes.
                if (valResult) {
                    pushStack(1);
                } else {
                    pushStack(0);
                }

                pc++;
                break;
            }

            case CMD_GET_STR: {
                // Looks up by a name string alone, with no list id or index.
                int valId = popStack();
                String result = listRep.getStr(getString(valId));
                pushStack(addString(result));
                pc++;
                break;
            }

            case CMD_GET_INT: {
                int valId = popStack();
                int result = listRep.getInt(getString(valId));
                pushStack(result);
                pc++;
                break;
            }

            case CMD_GET_FLT: {
                int valId = popStack();
                float result = listRep.getFloat(getString(valId));
                pushStack(Float.floatToIntBits(result));
                pc++;
                break;
            }

            case CMD_GET_BOOL: {
                int valId = popStack();
                boolean result = listRep.getBool(getString(valId));

                if (result) {
                    pushStack(1);
                } else {
                    pushStack(0);
                }

                pc++;
                break;
            }

            case CMD_INIT_PARAMS: {
                int valId = popStack();
                // The parameter string is handed over and the repository's int result is pushed.
                int result = listRep.initParams(getString(valId));
                pushStack(result);
                pc++;
                break;
            }

            case CMD_SORT_LIST: {
                // The sort mask's string handle is on top, with the list id below it.
                int valMask = popStack();
                int valListId = popStack();
                listRep.sortList(valListId, getString(valMask));
                pc++;
                break;
            }

            default:
                // pc is not advanced, and error stops the run.
                error(Core.getString(R.string.err_unknown_command));
                break;
        }
    }

    /**
     * Grows the array to the next multiple of STACK_STEP when sp passes its end, so sp 1024 on a
     * 1024-slot array gives 2048. Past MAX_STACK_SIZE it reports an overflow and drops the value.
     */
    private void pushStack(int val) {
        sp++;
        if (sp < stack.length) {
            stack[sp] = val;
        } else {
            int newsize = ((sp / STACK_STEP) + 1) * STACK_STEP;
            if (newsize > MAX_STACK_SIZE) {
                error(Core.getString(R.string.err_stack_overflow));
                return;
            }

            int newstack[] = new int[newsize];
            System.arraycopy(stack, 0, newstack, 0, stack.length);
            stack = newstack;
            stack[sp] = val;
        }
    }

    /**
     * Returns the top and lowers sp. On an empty stack, or when sp was left past the array by a
     * refused growth, it reports an error and returns 0 while sp stays put.
     */
    private int popStack() {
        if ((sp < 0) || (sp >= stack.length)) {
            error(Core.getString(R.string.err_stack_devastation));
            return 0;
        } else {
            return stack[sp--];
        }
    }

    /**
     * Zeroes dest, encodes only the first UTF-16 unit of source in the named charset, copies the
     * bytes into dest and returns their count. A null or empty source, or an unsupported charset
     * name (which is logged), returns 0 with dest all zero.
     */
    private int convertCharToEncoding(String source, String encoding, byte[] dest) {
        int res = 0;
        for (int i = 0; i < dest.length; ++i) {
            dest[i] = 0;
        }

        if (source == null || source.length() < 1) {
            return res;
        }

        String str = source.substring(0, 1);
        try {
            byte[] sourceBuffer = str.getBytes(encoding);
            System.arraycopy(sourceBuffer, 0, dest, 0, sourceBuffer.length);
            res = sourceBuffer.length;
        } catch (UnsupportedEncodingException ex) {
            Logger.error(ex);
        }
        return res;
    }

    private int floatToInt(float v) {
        // -0 here is the int 0, so the test matches both float zeros. Math.abs turns -0.0 into
        // +0.0, so the result bits are 0 instead of 0x80000000.
        if (v == 0 || v == -0) {
            return Float.floatToIntBits(Math.abs(v));
        } else {
            return Float.floatToIntBits(v);
        }
    }
}
