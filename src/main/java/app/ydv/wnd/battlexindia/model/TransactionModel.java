package app.ydv.wnd.battlexindia.model;

/** A stored wallet transaction, as the backend echoes it back. */
public class TransactionModel {
}
