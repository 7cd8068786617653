/*
 * Walks two collections that are each sorted by an id taken from their elements, in step, and
 * yields every element once: as Left or Right when its id is unmatched, or as BothSides when the
 * ids are equal. Each iterator() call builds a fresh MergeJoinIterator on new iterators, so the
 * iterable can be walked again. The iterator keeps one look-ahead element per side. next() emits
 * the side with the smaller id and advances it, then asserts that the new look-ahead id is not
 * below the id just emitted. Iteration ends once both look-aheads are null.
 */
package alvotor.apps.android.driver.utils

/*
 * Assumes both iterables are ordered by their id
 */
class MergeJoinIterable<
        LeftSequence : Collection<LeftElement>,
        RightSequence: Collection<RightElement>,
        LeftElement,
        RightElement,
        ID: Comparable<ID>
> (
    private val left: LeftSequence,
    private val leftID: (LeftElement) -> ID,
    private val right: RightSequence,
    private val rightID: (RightElement) -> ID
): Iterable<Either<LeftElement, RightElement>> {

    override fun iterator(): MergeJoinIterator = MergeJoinIterator(
        left.iterator(),
        right.iterator(),
        leftID,
        rightID
    )

    inner class MergeJoinIterator(
        private val lIterator: Iterator<LeftElement>,
        private val rIterator: Iterator<RightElement>,
        private val lID: (LeftElement) -> ID,
        private val rID: (RightElement) -> ID
    ) : Iterator<Either<LeftElement, RightElement>> {

        // The look-ahead is read when the iterator is built, so hasNext() only has to test it and
        // never advances anything.
        private var leftCurrent: LeftElement? = lIterator.nextOrNull()

        private var rightCurrent: RightElement? = rIterator.nextOrNull()

        // Runs after a side has advanced and checks that side's input is still in ascending id
        // order; when the side is exhausted the look-ahead is null and nothing is checked.
        private fun checkLeftOrder(currentId: ID) = leftCurrent?.let {
            assert(currentId <= lID(it))
        }

        private fun checkRightOrder(currentId: ID) = rightCurrent?.let {
            assert(currentId <= rID(it))
        }

        // One side may already be drained while the other still has elements, so either look-ahead
        // being present is enough.
        override fun hasNext(): Boolean = leftCurrent != null || rightCurrent != null

        // Example: left ids [1,3] and right ids [2,3] yield Left(1), then Right(2), then BothSides
        // for id 3.
        override fun next(): Either<LeftElement, RightElement> = (leftCurrent to rightCurrent).let {
            (left, right) ->
            if (left != null && right != null) {
                (lID(left) to rID(right)).let {
                    (leftId, rightId) ->
                    when {
                        leftId > rightId -> {
                            rightCurrent = rIterator.nextOrNull()
                            checkRightOrder(rightId)
                            Either.Right(right)
                        }
                        // This branch is reached only when leftId is not greater, so inequality
                        // here means the left id is the smaller one.
                        leftId != rightId -> {
                            leftCurrent = lIterator.nextOrNull()
                            checkLeftOrder(leftId)
                            Either.Left(left)
                        }
                        else -> {
                            // Both sides advance so a matched pair is emitted once. With duplicate
                            // ids, left [1,1] and right [1] yield BothSides(1,1) and then Left(1).
                            leftCurrent = lIterator.nextOrNull()
                            rightCurrent = rIterator.nextOrNull()
                            checkLeftOrder(leftId)
                            checkRightOrder(rightId)
                            Either.BothSides(left, right)
                        }
                    }
                }
            } else if (left == null && right != null) {
                // The left side is exhausted, so the remaining right elements are drained one by
                // one.
                rightCurrent = rIterator.nextOrNull()
                checkRightOrder(rID(right))
                Either.Right(right)
            } else if (left != null && right == null) {
                // The right side is exhausted, so the remaining left elements are drained one by
                // one.
                leftCurrent = lIterator.nextOrNull()
                checkLeftOrder(lID(left))
                Either.Left(left)
            } else throw AssertionError()
        }
    }
}
