/*
 * Registers the condition subsystem with the dependency-injection binder: a predicate parser, a
 * condition resolver, a condition-set checker, and several condition evaluators. The evaluators
 * all share the ConditionEvaluator type and are told apart by each condition class's key, while
 * the other bindings use Unit as their qualifier. Private factory objects build the instances, and
 * binding adapters pull their dependencies from the resolver. The checker binding depends on the
 * parser and resolver bindings: it resolves both of them whenever it is invoked. Every binding
 * here uses Lifetime.PROVIDER.
 */
package com.allevan.core.conditions

import android.content.Context
import android.telephony.TelephonyManager
import com.allevan.core.conditions.conditionchecker.BindingProvider
import com.allevan.core.conditions.conditionchecker.ConditionCheckerImpl
import com.allevan.core.conditions.conditionchecker.ConditionEvaluator
import com.allevan.core.conditions.conditionchecker.ConditionEvaluatorFactoryImpl
import com.allevan.core.conditions.conditionchecker.ConditionResolver
import com.allevan.core.conditions.conditionchecker.ConditionSetChecker
import com.allevan.core.conditions.parser.ConditionPredicateParser
import com.allevan.core.conditions.parser.PredicateParser
import com.allevan.core.localstorage.LocalStorageQueryCondition
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.Factory
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.unwrap
import com.allevan.toolkit.versionprovider.BuildConfigProvider

class ConditionsAssembly : Assembly {
    override fun register(registrar: Binder) {
        // The adapter looks up the BuildConfigProvider and then hands it to ParserFactory, so
        // building the parser requires that provider to be resolvable.
        registrar.bind(
            PredicateParser::class,
            Lifetime.PROVIDER,
            Unit,
            ParserBindingAdapter(ParserFactory)::bindParser
        )

        registrar.bind(
            ConditionResolver::class,
            Lifetime.PROVIDER,
            Unit,
            ConditionResolverProvider
        )

        // Builds the checker from the PredicateParser and ConditionResolver bindings registered
        // above, both resolved with a Unit qualifier.
        registrar.bind(
            ConditionSetChecker::class,
            Lifetime.PROVIDER,
            Unit,
            ConditionCheckerBinding(ConditionCheckerFactory)::bindChecker
        )

        // The key passed as the third argument is what separates this evaluator from the other
        // ConditionEvaluator bindings below.
        registrar.bind(
            ConditionEvaluator::class,
            Lifetime.PROVIDER,
            PlatformCondition.key,
            BindingProvider(PlatformConditionBinding(PlatformConditionFactory)::bindPlatform)
        )

        registrar.bind(
            ConditionEvaluator::class,
            Lifetime.PROVIDER,
            CarrierCondition.key,
            BindingProvider(CarrierConditionProvider)
        )

        registrar.bind(
            ConditionEvaluator::class,
            Lifetime.PROVIDER,
            TimeCondition.key,
            BindingProvider(TimeConditionProvider)
        )

        registrar.bind(
            ConditionEvaluator::class,
            Lifetime.PROVIDER,
            MetadataQueryCondition.key,
            BindingProvider(MetadataQueryConditionBinding(MetadataQueryConditionFactory)::bindMetadataQuery)
        )

        // Reads the project's stored values through the local storage bindings when evaluated.
        registrar.bind(ConditionEvaluator::class, Lifetime.PROVIDER, LocalStorageQueryCondition.key) {
            LocalStorageQueryCondition(Factory(UrlParameterSubstitutor::class, this, Unit))
        }
    }

    private object ParserFactory : (BuildConfigProvider) -> ConditionPredicateParser {
        override fun invoke(provider: BuildConfigProvider): ConditionPredicateParser =
            ConditionPredicateParser(provider)
    }

    private class ParserBindingAdapter(
        private val factory: (BuildConfigProvider) -> ConditionPredicateParser
    ) {
        /**
         * The incoming params are ignored; the lookup uses a new empty Params, and unwrap takes
         * the instance out of the resolve result.
         */
        fun bindParser(resolver: Resolver, params: Params): ConditionPredicateParser =
            factory(resolver.resolve(BuildConfigProvider::class, Unit, Params()).unwrap())
    }

    private object ConditionResolverProvider : (Resolver, Params) -> ConditionResolver {
        /**
         * Both arguments go unused; ConditionEvaluatorFactoryImpl is returned as the
         * ConditionResolver.
         */
        override fun invoke(resolver: Resolver, params: Params): ConditionResolver =
            ConditionEvaluatorFactoryImpl()
    }

    private object ConditionCheckerFactory :
        (PredicateParser, ConditionResolver) -> ConditionCheckerImpl {
        override fun invoke(
            predicateParser: PredicateParser,
            conditionResolver: ConditionResolver
        ): ConditionCheckerImpl = ConditionCheckerImpl(predicateParser, conditionResolver)
    }

    private class ConditionCheckerBinding(
        private val factory: (PredicateParser, ConditionResolver) -> ConditionCheckerImpl
    ) {
        /**
         * Resolves the parser first and the condition resolver second, matching the factory's
         * parameter order.
         */
        fun bindChecker(resolver: Resolver, params: Params): ConditionCheckerImpl =
            factory(
                resolver.resolve(PredicateParser::class, Unit, Params()).unwrap(),
                resolver.resolve(ConditionResolver::class, Unit, Params()).unwrap()
            )
    }

    private object PlatformConditionFactory : () -> PlatformCondition {
        override fun invoke(): PlatformCondition = PlatformCondition()
    }

    private class PlatformConditionBinding(
        private val factory: () -> PlatformCondition
    ) {
        /**
         * Resolver and params go unused, so the condition depends on nothing from the container.
         */
        fun bindPlatform(resolver: Resolver, params: Params): PlatformCondition = factory()
    }

    private object CarrierConditionProvider : (Resolver, Params) -> CarrierCondition {
        override fun invoke(resolver: Resolver, params: Params): CarrierCondition {
            // The telephony service comes from the Context held in the container.
            val context = resolver.resolve(Context::class, Unit, Params()).unwrap()
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // The operator name is read once, when the evaluator is built. A null name becomes an
            // empty string, so CarrierCondition always receives a non-null value.
            return CarrierCondition(manager.simOperatorName.orEmpty())
        }
    }

    private object TimeConditionProvider : (Resolver, Params) -> TimeCondition {
        /**
         * Takes no dependencies; the resolver and params are ignored.
         */
        override fun invoke(resolver: Resolver, params: Params): TimeCondition = TimeCondition()
    }

    private object MetadataQueryConditionFactory : () -> MetadataQueryCondition {
        override fun invoke(): MetadataQueryCondition = MetadataQueryCondition()
    }

    private class MetadataQueryConditionBinding(
        private val factory: () -> MetadataQueryCondition
    ) {
        /**
         * The resolver and params are ignored, and the factory is called with no arguments.
         */
        fun bindMetadataQuery(resolver: Resolver, params: Params): MetadataQueryCondition = factory()
    }
}
