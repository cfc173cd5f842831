/*
 * Rewrites text in two passes, each through a DirectiveFilterReader. The first pass replaces every
 * variable directive, by default delimited by $[ and ]$, with the matching property value. The
 * second pass replaces every conditional block, by default delimited by <!--#if and #endif-->,
 * with its body when its condition holds. Each pass has its own listener class, which receives the
 * directive text including its delimiters and returns the characters to write in its place.
 * Because variables are replaced first, a conditional body is already resolved when its condition
 * is tested, and the _keepNotMatchingIfs flag decides whether a failing or unparsable block is
 * kept verbatim or deleted.
 */
package com.solmevo.r01f.util;

import com.solmevo.r01f.io.filters.DirectiveFilterReader;
import com.solmevo.r01f.io.filters.DirectiveListener;
import com.solmevo.r01f.log.R01FLog;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implementa una serie de operaciones de customización de texto
 * --> Sustitución de directivas de la forma $[varName]$ por el valor de una variable
 * --> Procesado de bloques condicionales de la forma <!--#if{$condVar$=='condValue'}text#endif-->
 */
public class TextCustomizer {

    /**
     * Passed as the buffer size to every DirectiveFilterReader this class creates; 1048576 is 1024
     * × 1024.
     */
    private static final int BUFFER_SIZE = 1048576;     // 1Mb


    // Definición de directivas
    private transient static final String VARIABLE_BEGIN = "$[";                // where a var begins
    private transient static final String VARIABLE_END = "]$";                  // where a var ends
    private transient static final String IF_BEGIN = "<!--#if";                 // Where an if begins
    private transient static final String IF_END = "#endif-->";                  // Where an if ends
    /**
     * These per-instance delimiters default to the constants above and are replaced by the
     * five-argument constructor; IFDirectiveListener places _ifBegin and _ifEnd unescaped into a
     * regular expression, so any regex metacharacters in them change what matches.
     */
    private transient String _varBegin = VARIABLE_BEGIN;
    private transient String _varEnd = VARIABLE_END;
    private transient String _ifBegin = IF_BEGIN;
    private transient String _ifEnd = IF_END;


    // Flag para indicar que es lo que hay que devolver en caso de que una condición no se cumpla:
    // si !_keepNotMatchingIfs ==> se devuelve un string vacio ("") (parte del texto se habría eliminado)
    // si _keepNotMatchingIfs ==> se devuelve el bloque de texto con la condición tal cual
    private transient boolean _keepNotMatchingIfs = false;



    /********************************************************************************
     * Constructores
     ********************************************************************************/
    public TextCustomizer() {}
    public TextCustomizer(final boolean keepNotMatchingIfs) {
        this();
        this._keepNotMatchingIfs = keepNotMatchingIfs;
    }
    public TextCustomizer(final String varBegin, final String varEnd, final String ifBegin, final String ifEnd, final boolean keepNotMatchingIfs) {
        this._varBegin = varBegin;
        this._varEnd = varEnd;
        this._ifBegin = ifBegin;
        this._ifEnd = ifEnd;
        this._keepNotMatchingIfs = keepNotMatchingIfs;
    }




    /********************************************************************************
     * Setters/Getters
     ********************************************************************************/
    public boolean isKeepNotMatchingIfs() {
        return this._keepNotMatchingIfs;
    }
    public void setKeepNotMatchingIfs(final boolean keepNotMatchingIfs) {
        this._keepNotMatchingIfs = keepNotMatchingIfs;
    }






    /**
     * Customiza el texto
     * @param textReader reader con el texto a customizar
     * @param vars Propiedades con las variables que se usarán para hacer la customización
     * @return el texto customizado
     * @throws IOException
     */
    public String customize(final Reader textReader, final Properties vars)
    throws IOException {
        // The order matters: variables are resolved first, and the conditional pass then reads
        // that result from memory through a StringReader.
        String propertiesCustomized = this._doCustomizeText(textReader,vars);
        propertiesCustomized = this._doProcessConditionalProperties(new StringReader(propertiesCustomized),vars);
        return propertiesCustomized;
    }





    /**
     * Compone el string de debug de las variables usadas para customizar
     */
    public String composeVarsDebugInfo(final Properties vars) {
        StringBuffer varsDebug = new StringBuffer();

        if (vars != null) {
            for (Iterator it=vars.entrySet().iterator(); it.hasNext();) {
                Map.Entry me = (Map.Entry)it.next();
                String varName = (String)me.getKey();
                // Keys and values are cast to String, so entries of other types stored through put
                // throw ClassCastException; each value is trimmed and its CR and LF characters
                // turned into spaces so that each variable stays on one line.
                String varValue = ((String)me.getValue()).trim();
                varValue = varValue.replace('\r',' ');
                varValue = varValue.replace('\n',' ');
                varsDebug.append(new StringBuilder("\t-").append(varName).append("=").append(varValue).toString());
                // The separator is added only between entries, so there is no trailing line break;
                // var1=a and var2=b give "\t-var1=a", CRLF, "\t-var2=b", in the map's iteration
                // order.
                if (it.hasNext()) varsDebug.append("\r\n");
            }
        }

        return varsDebug.toString();
    }







    /********************************************************************************
     * Métodos privados que realizan el trabajo de "estripar" el texto y reemplazar
     * las variables por sus valores
     ********************************************************************************/

    /**
     * Customiza el texto "estripando" las variables
     */
    private String _doCustomizeText(final Reader r, final Properties vars)
    throws IOException {
        // Validate
        if (r == null) throw new IOException("El reader es null: No se puede customizar el fichero de propiedades!");

        Writer w = new StringWriter();

        VariablesDirectiveListener directiveListener = new VariablesDirectiveListener(vars);
        DirectiveFilterReader directiveFilterReader = new DirectiveFilterReader(r,BUFFER_SIZE);
        directiveFilterReader.addListener(directiveListener,this._varBegin,this._varEnd);

        int c = 0;
        do {
            c = directiveFilterReader.read();

            // Characters are copied until read returns a non-positive value, with -1 marking the
            // end of input.
            if (c > 0) w.write(c);
        } while (c > 0);

        directiveFilterReader.close();


        return w.toString();
    }

    /**
     * Procesa los bloques condicionales del texto
     */
    private String _doProcessConditionalProperties(final Reader r, final Properties vars)
    throws IOException {
        // Validate
        if (r == null) throw new IOException("El reader es null: No se puede customizar el fichero de propiedades!");

        Writer w = new StringWriter();

        // The flag is captured when the listener is built, so setKeepNotMatchingIfs affects only
        // later customize calls.
        IFDirectiveListener directiveListener = new IFDirectiveListener(vars,this._keepNotMatchingIfs);
        DirectiveFilterReader directiveFilterReader = new DirectiveFilterReader(r,BUFFER_SIZE);
        directiveFilterReader.addListener(directiveListener,this._ifBegin,this._ifEnd);

        int c = 0;
        do {
            c = directiveFilterReader.read();

            if (c > 0) w.write(c);
        } while (c > 0);

        directiveFilterReader.close();


        return w.toString();
    }


    /**
     * Listener para las variables
     */
    class VariablesDirectiveListener implements DirectiveListener {
        private transient Properties _vars;

        /**
         * With _vars left null, every directive is returned unchanged with a warning.
         */
        public VariablesDirectiveListener() {}
        public VariablesDirectiveListener(final Properties vars) {
            this._vars = vars;
        }
        public char[] processDirective(final String directiveText,long index)
        throws IOException {
            // The directive must be longer than both delimiters together so that a non-empty name
            // remains; "$[]$" is returned as is.
            if (this._vars != null && directiveText.length() > TextCustomizer.this._varBegin.length() + TextCustomizer.this._varEnd.length()) {
                // Strips the delimiters: "$[var1]$" has length 8, so substring(2, 6) yields
                // "var1".
                String varName  = directiveText.substring(TextCustomizer.this._varBegin.length(),directiveText.length() - TextCustomizer.this._varEnd.length());
                // getProperty also searches the defaults chain of the Properties object.
                String varValue = this._vars.getProperty(varName);
                if (varValue != null) return varValue.toCharArray();
            }
            R01FLog.global.warning(new StringBuilder("NO se ha computado la directiva ").append(directiveText).append(" ya que:\r\n\t1.- No se han pasado variables\r\n\t2.- No se ha pasado valor para la variable").toString());
            // An unknown variable is written back verbatim with its delimiters, so the output
            // still shows $[name]$.
            return directiveText.toCharArray();
        }
    }

    /**
     * Listener para las directivas condicionales
     */
    class IFDirectiveListener implements DirectiveListener {
        private transient Properties _vars;
        private transient boolean _returnNotMatchingIfs = true;
        private transient String regExp;

        /**
         * With _vars left null, processDirective always takes the warning path.
         */
        public IFDirectiveListener() {
            this.regExp = new StringBuilder(String.valueOf(TextCustomizer.this._ifBegin)).append("\\{\\$([^]]*)\\$(==|!=)'([^']*)'\\}(.*)").append(TextCustomizer.this._ifEnd).toString();
         }
        public IFDirectiveListener(final Properties vars, final boolean returnNotMatchingIfs) {
            // Group 1 is the variable name between the $ signs, group 2 is the operator == or !=,
            // group 3 is the quoted expected values, and group 4 is the body up to _ifEnd.
            this.regExp = new StringBuilder(String.valueOf(TextCustomizer.this._ifBegin)).append("\\{\\$([^]]*)\\$(==|!=)'([^']*)'\\}(.*)").append(TextCustomizer.this._ifEnd).toString();
            this._vars = vars;
            this._returnNotMatchingIfs = returnNotMatchingIfs;
        }
        /**
         * Evalua una directiva condicional devolviendo la propiedad
         * si se cumple la condicion; si no se cumple devuelve la directiva
         * tal cual o '' segun el flag _returnNotMatchingIfs
         */
        public char[] processDirective(final String directiveText,long index)
        throws IOException {
            if (this._vars != null && directiveText.length() > TextCustomizer.this._varBegin.length() + TextCustomizer.this._varEnd.length()) {
                // Regular expression parsing
                Pattern p = Pattern.compile(this.regExp, Pattern.DOTALL);
                Matcher m = p.matcher(directiveText);
                // matches() requires the whole directive text to fit the pattern, so any text
                // before _ifBegin or after _ifEnd makes it fail.
                if (m.matches()) {
                    String varName = m.group(1);
                    String operator = m.group(2);
                    String varValue1  = m.group(3);
                    // Actual value of the named variable; it is null when the variable is not set,
                    // which makes the condition fail.
                    String varValue2 = this._vars.getProperty(varName);
                    String property = m.group(4);

                    if (varValue1 != null && varValue2 != null) {
                        // Las operaciones de comparación incluyen un OR ==> cuando exista ya está verificada la condición
                        boolean conditionOK = false;
                        // The expected value may list several alternatives joined by '|', and they
                        // are tested until one satisfies the operator. With 'a|b' and var1=b, ==
                        // fails on "a" and matches on "b"; with var1=a, != holds because "b"
                        // differs, even though "a" is equal.
                        for (StringTokenizer st = new StringTokenizer(varValue1,"|"); st.hasMoreTokens(); ) {
                            String currVar = st.nextToken();
                            if ("==".equals(operator)) {
                                // Operador ==
                                if (currVar.equals(varValue2)) conditionOK = true;
                            } else if ("!=".equals(operator)) {
                                // Operador !=
                                if (!currVar.equals(varValue2)) conditionOK = true;
                            }
                            if (conditionOK) break;
                        }
                        if (conditionOK) {
                            // Only the body (group 4) is written, so the if header and _ifEnd are
                            // dropped.
                            return property.toCharArray();
                        }
                    }

                    R01FLog.global.finest(new StringBuilder("La directiva IF ").append(directiveText).append(" NO cumple la condicion ").append(varName).append("=").append(varValue1).append(": (valor real ").append(varName).append("=").append(varValue2).append(")").toString());
                    // No se cumple la condición
                    if (this._returnNotMatchingIfs) {
                        // Se devuelve la directiva sin procesar
                        return directiveText.toCharArray();
                    } else {
                        // Se elimina el bloque
                        return "".toCharArray();
                    }
                }
            }

            R01FLog.global.warning(new StringBuilder("NO se han computado las condiciones IF de la directiva ").append(directiveText).append(" ya que:\r\n\t1.- No se han pasado variables\r\n\t2.- La directiva if esta mal formada (debe ser <!--#if{$varName$=='varValue'}Propiedad#endif-->)").toString());
            // A directive that does not parse follows the same keep-or-delete rule as a failed
            // condition.
            if (this._returnNotMatchingIfs) {
                return directiveText.toCharArray();
            } else {
                // Se elimina el bloque
                return "".toCharArray();
            }
        }
    }


    /**
     * Runs one customization of a sample XML text with vars, then logs the result and the elapsed
     * time.
     */
    public static void main(String[] args) {
        try {
            TextCustomizer customizer = new TextCustomizer();

            String text = "<properties>\r\n" +
            "    <!--#if{$var1$=='var1Value'}\r\n" +
            "    <miPropiedad>$[var1]$</miPropiedad>\r\n" +
            "    #endif-->\r\n" +
            "    <miPropiedad2 attr='$[var3]$'>\r\n" +
            "        <value>Esto es va1=$[var1]$' (sustituido)</value>\r\n" +
            "    </miPropiedad2>\r\n" +
            "    <miXML>\r\n" +
            "        $[varXML]$\r\n" +
            "    </miXML>\r\n" +
            "</properties>";


            // Las variables
            Properties vars = new Properties();
            vars.setProperty("var1","var1Value");
            vars.setProperty("var2","var2Value");
            vars.setProperty("varXML","<hola>\r\n\t<adios>by</adios>\r\n</hola>\r\n");


                // Medida de tiempo
                long t1 = System.currentTimeMillis();

                int testTimes = 1;
            for (int times=0; times<testTimes; times++)
            {
                // vs is used only in the debug output; customize below uses vars.
                Properties vs = new Properties();
                vs.setProperty("var1Value","hola");
                vs.setProperty("var2Value","adios");
                vs.setProperty("var3Value","hola caracola");

                R01FLog.to("r01f.test").fine(new StringBuilder("Variables: \r\n").append(customizer.composeVarsDebugInfo(vs)).toString());

                // With var1=var1Value the if block holds and keeps its body, in which $[var1]$ has
                // already become var1Value. $[var3]$ has no value in vars, so it stays as written
                // and a warning is logged, and $[varXML]$ becomes its multi-line XML.
                R01FLog.to("r01f.test").fine(customizer.customize(new StringReader(text),vars));

                R01FLog.to("r01f.test").fine("\r\n\r\n\r\n\r\n--------------------------------------------------------------");



            }

                long t2 = System.currentTimeMillis();
                R01FLog.to("r01f.test").fine(new StringBuilder("\r\n\r\nTime Elapsed: ").append((t2-t1)/1000).append("sg - ").append(t2-t1).append("msg").toString());

        }  catch(Exception ex) {
            ex.printStackTrace();
        }

    }
}
