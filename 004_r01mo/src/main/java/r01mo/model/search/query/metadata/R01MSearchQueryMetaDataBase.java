package r01mo.model.search.query.metadata;

import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;
import r01f.enums.EnumWithCode;
import r01f.util.types.Strings;

import r01mo.model.oids.R01MMetaDataOID;

/**
 * Base interface for metadata search query
 * 
 * Above this interface, everything must be unaware of the specific 
 * IMPLEMENTATION of the provided metadata search query
 * (be careful not to build an ElasticSearch TermsQueryBuilder or 
 * a Google Search query)
 * The philosophy is that ABOVE the implementations independence,
 * ANY specific implementation must be used
 * 
 * ie: 
 * 		R01MSearchQuery searchQuery = R01MSearchQuery.forQueryString(...)
 * 														.filteringByMetaData(R01MSearchQueryLiteralMetaData.forMetaData("ie-general-0002")
 * 																										   .usingCondition(ContainedIn)		// ContainedIn is the IMPLEMENTATION SPECIFIC
 * 																										   .with(...)
 * 																											I
 * 								WRONG!!!!!!!!  -------------------------------- !!!!!!!!!!!!!!- Both field are SPECIFIC of an [GOOGLE|ELASTIC] implementation
 */
@Accessors(prefix="_")
public abstract class R01MSearchQueryMetaDataBase<C extends R01MSearchQueryMetaDataCondition<C>,
												  T>
           implements R01MSearchQueryMetaData {
	
/////////////////////////////////////////////////////////////////////////////////////////
//  SERIALIZATION
/////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = 8876315003604309677L;
/////////////////////////////////////////////////////////////////////////////////////////
//  CLASS FIELDS
/////////////////////////////////////////////////////////////////////////////////////////	
	@Getter @Setter(AccessLevel.PACKAGE) R01MMetaDataOID _metaDataOid;
	/**
	 * Null until usingCondition sets it; with(...) refuses to run while it is null. Setters are
	 * package-level, so outside code goes through the chaining steps.
	 */
	@Getter @Setter(AccessLevel.PACKAGE) C _condition;
	/**
	 * A set in the order given to with(...) (BETWEEN takes its bounds as a,b), where duplicate
	 * values collapse. Null until with(...) runs.
	 */
	@Getter @Setter(AccessLevel.PACKAGE) Set<T> _values;
/////////////////////////////////////////////////////////////////////////////////////////
//  MODEL
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * @return the metadata OID
	 */
	@Override
	public R01MMetaDataOID getOid() { 
		return _metaDataOid;
	}
	/**
	 * @return the condition as string as is expected by the provider implementation
	 */
	@Override
	public String getConditionAsString() { 
		// The condition is expected to be an EnumWithCode whose code is a String; any other
		// condition fails here with ClassCastException.
		return _condition != null ? (String)((EnumWithCode<?,?>)_condition).getCode() : null;
	}
	/**
	 * @return the set of values as string array as is expected by the provider implementation
	 */
	@Override
	public String getValueAsString() {
		// No values yet gives null, whereas an empty set gives an empty string.
		if (_values == null) return null;
		
		StringBuilder sb = new StringBuilder();
		// Comma-joined without a trailing separator, in the order given, e.g. values a, b, c give
		// "a,b,c".
		for (Iterator<T> it = _values.iterator(); it.hasNext(); ) {
			sb.append(this.valueToString(it.next()));
			if (it.hasNext()) sb.append(",");
		}
		return sb.toString();
	}
	/**
	 * Converts the value to string an formats it as required by the provider implementation
	 */
	protected abstract String valueToString(final T value);
/////////////////////////////////////////////////////////////////////////////////////////
//  METHOD CHAINING
/////////////////////////////////////////////////////////////////////////////////////////
	@AllArgsConstructor
	public class R01MSearchQueryMetaDataWithoutCondition<C1 extends R01MSearchQueryMetaDataCondition<C1>,
														 T1>
	     implements R01MSearchQueryModelObject{

		private static final long serialVersionUID = 2001500739646693286L;

		/**
		 * Both steps share the metadata created by the factory; nothing is copied, so each step
		 * writes into that same object.
		 */
		private final R01MSearchQueryMetaDataBase<C1,T1> _metaData;
		
		public R01MSearchQueryMetaDataWithoutValue<C1,T1> usingCondition(final C1 condition) {
			_metaData.setCondition(condition);
			return new R01MSearchQueryMetaDataWithoutValue<C1,T1>(_metaData);
		}
	}
	/**
	 * Value step, reached from usingCondition. A negative requiredNumberOfArguments skips the
	 * count check; zero or more must equal the number of values.
	 */
	@AllArgsConstructor
	public class R01MSearchQueryMetaDataWithoutValue<C1 extends R01MSearchQueryMetaDataCondition<C1>,
													 T1>
	     implements R01MSearchQueryModelObject {

		private static final long serialVersionUID = 1168638094706531184L;
		
		private final R01MSearchQueryMetaDataBase<C1,T1> _metaData;
		
		@SuppressWarnings("unchecked")
		public <R extends R01MSearchQueryMetaDataBase<C1,T1>> R with(final T1... values) {
			if (_metaData.getCondition() == null) throw new IllegalStateException("Call forMetaData factory and usingCondition before setting metaData values");
			
			// if the condition requires a fixed number of arguments, check it matches
			if (_metaData.getCondition().requiredNumberOfArguments() >= 0
			 && _metaData.getCondition().requiredNumberOfArguments() != values.length) throw new IllegalArgumentException(Strings.of("If the condition is {} the 'with' method arguments must be {} {}")
				 																								.customizeWith(_metaData.getCondition(),
				 																											   _metaData.getCondition().requiredNumberOfArguments(),
				 																											   values.getClass().getName())
				 																		   										.asString());
			// The count check above runs on the arguments, not distinct values: with(5,5) passes a
			// two-argument check but stores a single value.
			_metaData.setValues(Sets.newLinkedHashSet(Arrays.asList(values)));		// no se chainea por que este es el último método
			return (R)_metaData;
		}
	}
}
