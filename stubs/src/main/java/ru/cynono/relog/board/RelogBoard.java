// Stand-in for the board of a "relog" plug-in (ru.cynono.relog), which 023_jobs only tests for with instanceof: no
// such plug-in is here, so no board is ever one.
package ru.cynono.relog.board;

public class RelogBoard {
}
