/*
 * Checks reading an .xls workbook: one column across all sheets, one cell by row and sheet, and
 * all values row by row. The workbook is first written with Apache POI into a JUnit temporary
 * directory.
 */
package com.solmevo.r01m.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class R01MExcelUtilsTest {

	@Test
	void columnsAndRowsOfAllSheetsAreRead(@TempDir final Path dir) throws Exception {
		String xls = dir.resolve("recatalog.xls").toString();
		// Both the workbook and the stream are closed before reading starts, so the file is
		// complete.
		try (HSSFWorkbook wb = new HSSFWorkbook(); OutputStream os = new FileOutputStream(xls)) {
			HSSFSheet s1 = wb.createSheet("uno");
			HSSFRow r0 = s1.createRow(0);
			r0.createCell(R01MExcelUtils.COLUMN_RECATALOG_CONTENT_SERVER).setCellValue("srv");
			r0.createCell(R01MExcelUtils.COLUMN_RECATALOG_CONTENT_GUID).setCellValue("guid1");
			// Row 1 is never created and row 3 holds an empty value; both are skipped, so the
			// column gives guid1, guid2, then guid3 from the second sheet.
			s1.createRow(2).createCell(R01MExcelUtils.COLUMN_RECATALOG_CONTENT_GUID).setCellValue("guid2");
			s1.createRow(3).createCell(R01MExcelUtils.COLUMN_RECATALOG_CONTENT_GUID).setCellValue("");
			wb.createSheet("dos").createRow(0).createCell(R01MExcelUtils.COLUMN_RECATALOG_CONTENT_GUID).setCellValue("guid3");
			wb.write(os);
		}
		assertEquals(List.of("guid1","guid2","guid3"),R01MExcelUtils.extractColumnValueFromExcel(xls,R01MExcelUtils.COLUMN_RECATALOG_CONTENT_GUID));
		assertEquals("guid2",R01MExcelUtils.extractColumnValueFromExcel(xls,R01MExcelUtils.COLUMN_RECATALOG_CONTENT_GUID,2,0));
		// Row 1 does not exist, so the single-cell read gives null.
		assertNull(R01MExcelUtils.extractColumnValueFromExcel(xls,R01MExcelUtils.COLUMN_RECATALOG_CONTENT_GUID,1,0));
		// The row with an empty value shows up as an empty list, while the missing row 1 has no
		// entry at all.
		assertEquals(List.of(List.of("srv","guid1"),List.of("guid2"),List.of(),List.of("guid3")),R01MExcelUtils.extractValuesFromExcel(xls));
	}
}
