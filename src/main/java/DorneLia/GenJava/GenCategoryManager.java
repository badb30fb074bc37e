package DorneLia.GenJava;

/**
 * The type of PalmBaseManager's m_catMgr field; nothing here uses it yet.
 */

public class GenCategoryManager {
}
