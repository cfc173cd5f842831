/*
 * Checks language-dependent dates: "es" reads day/month/year and "eu" reads year/month/day,
 * parsing is strict, and bad input gives either null or an exception depending on the error.
 */
package com.solmevo.r01m.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Date;

import org.junit.jupiter.api.Test;

class R01MDateUtilsTest {

	@Test
	void datesAreParsedAndFormattedByLanguage() {
		Date es = R01MDateUtils.str2Date("05/03/2024","es");
		Date eu = R01MDateUtils.str2Date("2024/03/05","eu");
		// The same day written in each language's order gives equal dates.
		assertEquals(es,eu);
		assertEquals("2024/03/05",R01MDateUtils.dateToStr(es,"eu"));
		assertEquals("05/03/2024 09:30",R01MDateUtils.dateTimeToStr(R01MDateUtils.strTimeToDate(es,"09:30"),"es"));
		// strTimeToDate changed es in place: es now reads 09:30:00, and parseDate of the same
		// instant equals it.
		assertEquals("09:30:00",R01MDateUtils.timeSecondsToStr(es));
		assertEquals(R01MDateUtils.parseDate("2024-03-05 09:30:00.0"),es);
		assertEquals("",R01MDateUtils.dateToStr(null,"es"));
	}

	@Test
	void parsingIsStrictAndRejectsShortYears() {
		// A day or month out of range throws IllegalArgumentException.
		assertThrows(IllegalArgumentException.class,() -> R01MDateUtils.str2Date("31/02/2024","es"));
		assertThrows(IllegalArgumentException.class,() -> R01MDateUtils.str2Date("2024/13/01","eu"));
		// Short years and blank input give null instead of throwing.
		assertNull(R01MDateUtils.str2Date("1/2/24","es"));
		assertNull(R01MDateUtils.str2Date("24/01/02","eu"));
		assertNull(R01MDateUtils.str2Date(" ","es"));
		assertNull(R01MDateUtils.strTimeToDate(new Date(),"25:00"));
		assertNull(R01MDateUtils.parseDate("05/03/2024"));
	}
}
