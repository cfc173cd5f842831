package com.solmevo.r01m.utils;

import com.solmevo.r01f.util.StringUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Reads .xls workbooks through POI HSSF. Column, row and sheet numbers are zero-based.
 */
public abstract class R01MExcelUtils {

    // contenidos del servidor
    public static final int COLUMN_RECATALOG_CONTENT_SERVER = 0;
    // target del contenido
    public static final int COLUMN_RECATALOG_CONTENT_DATASTORE = 1;
    // area del contenido
    public static final int COLUMN_RECATALOG_CONTENT_AREA = 2;
    // area de trabajo
    public static final int COLUMN_RECATALOG_CONTENT_WORKAREA = 3;
    // guid del contenido
    public static final int COLUMN_RECATALOG_CONTENT_GUID = 4;
    // nombre del contenido
    public static final int COLUMN_RECATALOG_CONTENT_NAME = 5;
    // cluster del contenido
    public static final int COLUMN_RECATALOG_CONTENT_CLUSTER = 6;
    // familia del contenido
    public static final int COLUMN_RECATALOG_CONTENT_FAMILY = 7;
    // tipo del contenido
    public static final int COLUMN_RECATALOG_CONTENT_TYPE = 8;

    /**
     * Método genérico para extraer un conjunto de valores de una columna de un
     * fichero excel.
     *
     * @param String
     *            inputPath, ruta del archivo
     * @param int
     *            cellNumber, numero de la columna a recorrer
     * @return List, lista de valores de la columna
     * @throws IOException
     */
    public static List extractColumnValueFromExcel(final String inputPath,
                                                   final int cellNumber) throws IOException {
        // Collects the column from every sheet in sheet order. Rows that are missing, lack the
        // cell, or hold empty text add nothing, so list positions do not match row numbers.
        final List cellValueList = new ArrayList();

        final POIFSFileSystem inputFile = new POIFSFileSystem(new FileInputStream(inputPath));
        final HSSFWorkbook workBook = new HSSFWorkbook(inputFile);

        // Numero total de hojas del excel.
        for (int i = 0; i < workBook.getNumberOfSheets(); i++) {
            final HSSFSheet sheet = workBook.getSheetAt(i);

            // Iterando las filas
            final Iterator rowIter = sheet.rowIterator();
            while (rowIter.hasNext()) {
                final HSSFRow row = (HSSFRow) rowIter.next();

                // Se toma el valor de la columna especificada
                final HSSFCell cell = row.getCell((short) cellNumber);
                // The cell is read as text; a numeric or formula cell goes through
                // getStringCellValue like any other.
                if ((cell != null) && !StringUtils.isEmptyString(cell.getStringCellValue())) {
                    // Se añade el valor de la celda a la lista
                    cellValueList.add(cell.getStringCellValue());
                }
            }
        }

        return cellValueList;
    }

    /**
     * Método genérico para extraer un valor en concreto de un fichero excel
     *
     * @param String
     *            inputPath, ruta del archivo
     * @param int
     *            cellNumber, numero de la columna de la fila en concreto
     * @param int
     *            rowNumber, numero de la fila del archivo a recorrer
     * @param int
     *            SheetNumber, numero de la hoja del libro a recorrer
     * @return String, valor de la celda o null si la fila no existe
     * @throws IOException
     */
    public static String extractColumnValueFromExcel(final String inputPath,
                                                     final int cellNumber,
                                                     final int rowNumber,
                                                     final int SheetNumber) throws IOException {

        final POIFSFileSystem inputFile = new POIFSFileSystem(new FileInputStream(inputPath));
        final HSSFWorkbook workBook = new HSSFWorkbook(inputFile);

        // Returns null only when the row is absent. Sheet and row numbers are zero-based.
        final HSSFSheet sheet = workBook.getSheetAt(SheetNumber);
        // Se obtiene la fila
        final HSSFRow row = sheet.getRow(rowNumber);
        if (row != null) {
            // Se obtiene el valor deseado
            final HSSFCell cell = row.getCell((short) cellNumber);
            return cell.getStringCellValue();
        }
        return null;
    }

    /**
     * Método genérico para extraer todos los valores de las filas de un
     * fichero excel.
     *
     * @param String
     *            inputPath, ruta del archivo
     * @return List, lista de filas que contienen listas de celdas de las rows /
     *         columns
     * @throws IOException
     */
    public static List extractValuesFromExcel(final String inputPath) throws IOException {
        // One inner list per physical row across all sheets. Rows with no values still add an
        // empty list.
        final List rowsList = new ArrayList();

        final POIFSFileSystem inputFile = new POIFSFileSystem(new FileInputStream(inputPath));
        final HSSFWorkbook workBook = new HSSFWorkbook(inputFile);

        // Numero total de hojas del excel.
        for (int i = 0; i < workBook.getNumberOfSheets(); i++) {
            final HSSFSheet sheet = workBook.getSheetAt(i);

            // Iterando las filas
            final Iterator rowIter = sheet.rowIterator();
            while (rowIter.hasNext()) {
                final HSSFRow row = (HSSFRow) rowIter.next();
                final List rowValues = new ArrayList();
                // Se toman todos los valores de las columnas
                for (int e = 0; e < row.getLastCellNum() + 1; e++) {
                    final HSSFCell cell = row.getCell((short) e);
                    // Empty cells are skipped instead of kept as placeholders, so an index within
                    // rowValues is not a column number. For example, with columns 0 and 2 filled,
                    // column 2 lands at index 1.
                    if ((cell != null) && !StringUtils.isEmptyString(cell.getStringCellValue())) {
                        // Se añade el valor de la celda a la lista
                        rowValues.add(cell.getStringCellValue());
                    }
                }
                // Se añade la lista de cada fila a la lista de filas
                rowsList.add(rowValues);
            }
        }

        return rowsList;
    }

}
