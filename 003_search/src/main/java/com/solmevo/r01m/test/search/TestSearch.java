package com.solmevo.r01m.test.search;

import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;
import com.solmevo.r01m.objects.searchengine.session.R01MSearchSession;

import r01f.util.types.Strings;

import r01mo.model.oids.typo.R01MTypoClusterOID;
import r01mo.model.oids.typo.R01MTypoFamilyOID;
import r01mo.model.oids.typo.R01MTypoTypeOID;
import r01mo.model.search.query.R01MSearchQuery;
import r01mo.model.search.query.metadata.R01MSearchQueryMetaDataBase;
import r01mo.model.search.query.metadata.R01MSearchQueryNumberMetaData;
import r01mo.model.search.query.metadata.R01MSearchQueryNumberMetaDataCondition;
import r01mo.model.search.query.metadata.R01MSearchQueryOrderByMetaData;

/**
 * Test search
 */
public class TestSearch {

    /**
     * Arguments are ignored; every run uses the fixed query from _buildQuery.
     */
    public static void main(final String[] args) {
        try {
            // 1.- build query
            R01MSearchQuery qry = _buildQuery();
            
            // 2.- Start search session
            R01MSearchSession session = R01MSearchSession.forQuery(qry);
            
            // 3.- Get the query
            System.out.println(session.queryAsURL());
            
            // 4 .- Get the Search Session info
            String dbg = Strings.create()
                                .add("[Resultados de la búsqueda: \r\n")
                                .add("\t- query como XML: ").addLine(session.queryAsXML())
                                .add("\t- query codificada en la URL: ").addLine(session.queryAsURL())
                                .add("\t- Resumen de la ejecución: {} resultados en {} páginas de {} items (max) cada una")
                                .customizeWith(session.getPager().getTotalNumberOfItems(),
                                               session.getPager().getPageCount(),session.getPager().getPageSize())
                                .asString();
            // The placeholders are filled in order: total items, page count, then page size. For
            // example, 45 results with page size 10 reads "45 resultados en 5 páginas de 10
            // items".
            System.out.println(dbg);
            
            
            // 4.- Get the current page search results
            R01MSearchResultItem[] resultItems = session.getCurrentPageSearchResults();
            System.out.println(_debugResultItems(resultItems));
            
                        
            // 5.- Go to next page
            resultItems = session.goToNextPage();
            // This page comes through the same null-tolerant formatter as the first, so a missing
            // next page prints an empty line.
            System.out.println(_debugResultItems(resultItems));                        
        } catch (Exception ex) {
            // Any failure, from building the query to paging, is printed to standard output so it
            // appears in order with the debug text above it.
            ex.printStackTrace(System.out);
        }

    }

    /**
     * Builds the test query
     * 
     * @return building query
     */
    private static R01MSearchQuery _buildQuery() {

        // 1.- crear la query
        R01MSearchQuery qry = R01MSearchQuery.create()
        // 2.- añadir condiciones de clustering a la query
        .typedInAnyOfTheeseClusters(new R01MTypoClusterOID[] {
                R01MTypoClusterOID.forId("euskadi")  
        })
        // 3.- añadir condiciones de familia a la query
        .typedInAnyOfTheeseFamilies(new R01MTypoFamilyOID[] {
                R01MTypoFamilyOID.forId("procedimientos_administrativos")
        })
        // 4.- añadir condiciones de tipos a la query
        .typedInAnyOfTheeseTypes(new R01MTypoTypeOID[] {
                R01MTypoTypeOID.forId("ayuda_subvencion")
        })
        // 5.- añadir cláusulas where de metadatos a la query
                .mustMeetTheeseMetaDataConditions(new R01MSearchQueryMetaDataBase[] {
                		R01MSearchQueryNumberMetaData.forMetaData("procedureStatus")  // where en metadatos númericos (long, int,double)
                		                        .usingCondition(R01MSearchQueryNumberMetaDataCondition.EQUALS) 
                		                        .with(16)                             
                })
        // 6.- añadir cláusulas where de los textos de las labels
                .mustHaveStructureLabel(new String[] { "label1" })
        // 7.- añadir el orden de los resultados
        .orderedBy(new R01MSearchQueryOrderByMetaData[] {
                R01MSearchQueryOrderByMetaData.forMetaData("createDate")                 // ordenar por fecha de creación
                                              .order(R01MSearchQueryOrderByMetaData.R01MSearchQueryOrderBy.ASCENDING)
        });
        // The query is returned fully configured; its conditions are fixed here and cannot be
        // changed by the caller.
        return qry;
    }

    /**
     * Debug result items
     * 
     * @param items
     *            result items
     * @return text
     */
    private static String _debugResultItems(final R01MSearchResultItem[] items) {
        StringBuffer dbg = new StringBuffer();
        // A null array prints as an empty line instead of throwing, so a session with no results
        // still finishes the run.
        if (items != null) {
            for (R01MSearchResultItem item : items) {
                // Each item takes one line, "-contentName: documentName", ending in \r\n to match
                // the header.
                dbg.append("-").append(item.getContentName())
                .append(": ").append(item.getDocumentName()).append("\r\n");
            } // for
        } // if

        return dbg.toString();
    }
}
